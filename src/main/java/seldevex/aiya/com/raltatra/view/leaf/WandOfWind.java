/*
 * Chains Winder panels into one leaf path. Each Winder reports a leaf leaving it through onOut,
 * along with its tag. The wand then hands that leaf to the Winder at the next list index, until
 * that index runs past the list. wield starts only the first Winder, which creates the leaves.
 */
package seldevex.aiya.com.raltatra.view.leaf;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔法棒
 */

public class WandOfWind implements Winder.OnOutListener {
    private List<Winder> mWinders = new ArrayList<>();
    //当前Winder
    private int mCurrentWind = 0;

    public WandOfWind() {
    }

    public WandOfWind(Winder... winders) {
        setWinders(winders);
    }

    public void setWinders(Winder... winders) {
        if (winders == null || winders.length <= 0) return;

        for (int i = 0; i < winders.length; i++) {
            winders[i].setOutListener(this);
            mWinders.add(winders[i]);
        }
    }

    /**
     * 开启魔法棒
     */
    public void wield() {
        if (mWinders.size() > 0)
            mWinders.get(0).start();
    }

    /**
     * 连接
     *
     * @param who
     * @param leafElf
     */
    public void linkUp(int who, LeafElf leafElf) {
        if (who < mWinders.size()) {
            mWinders.get(who).puff(mWinders.get(who), leafElf);
            mCurrentWind = who;
        }
    }

    @Override
    public void onOut(int tag, LeafElf leafElf) {
        // tag + 1 is used as a list index, so each Winder's location tag must equal its position
        // in setWinders order. A leaf leaving the last Winder is not passed on.
        linkUp(tag + 1, leafElf);
    }
}
