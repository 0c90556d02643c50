/*
 * Feedback screen. The title bar's right-hand action reads the content and contact fields and
 * calls submit. submit forwards them to AdvicePresenter only when the user's uuid is non-null and
 * both fields are non-empty, and shows a short "input cannot be empty" toast when a field is
 * empty.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import seldevex.aiya.com.raltatra.P.personal.AdvicePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAdviceView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 *
 * 意见反馈界面
 *
 */

public class ActivityAdvice extends BaseActivity implements IAdviceView{

    TitleView advicetitle;
    EditText advicecontent;
    EditText advicecontact;
    AdvicePresenter advicePresenter;

    /**
     * 完成页面数据的初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        initView();
        // The presenter is created after initView, but it is only reached through the title
        // action, which cannot fire before onCreate returns.
        advicePresenter = new AdvicePresenter(this);
    }

    /**
     * 获取用户输入的反馈信息,实现类
     *
     * @return
     */
    @Override
    public String getAdvice() {
        return advicecontent.getText().toString();
    }

    /**
     * 获取用户输入的联系方式的实现类
     *
     * @return
     */
    @Override
    public String getContact() {
        return advicecontact.getText().toString();
    }

    /**
     * 提交用户反馈内容,实现类
     *
     * @param advice  反馈内容
     * @param contact 用户联系方式
     */
    @Override
    public void submit(String advice, String contact) {
        // MyApplication.userInfo is dereferenced directly, so it must be non-null here. When only
        // the uuid is null, nothing happens at all, not even a toast.
        if (MyApplication.userInfo.getUuid() != null) {
            // TextUtils.isEmpty is true only for null or zero length, so whitespace-only input
            // such as " " still passes and is submitted.
            if (!TextUtils.isEmpty(advice) && !TextUtils.isEmpty(contact)) {
                advicePresenter.submit(advice, contact);
            } else {
                ToastMaker.showShortToast("输入不能为空");
            }
        }
    }

    /**
     * 控件的点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        advicetitle = (TitleView) findViewById(R.id.advice_title);
        advicecontent = (EditText) findViewById(R.id.advice_content);
        advicecontact = (EditText) findViewById(R.id.advice_contact);
        // Submission is wired to the title's right-hand action rather than to onClick, which has
        // an empty body.
        advicetitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(getAdvice(),getContact());
            }
        });
    }
}
