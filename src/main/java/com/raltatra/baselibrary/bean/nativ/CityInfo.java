/*
 * Maps one row of the xUtils "city" table onto a plain object, binding each String field by a
 * @Column annotation to a column of the same name. The class holds no logic beyond plain
 * accessors. A value read back is exactly what was last stored through a setter or by the ORM.
 */
package com.raltatra.baselibrary.bean.nativ;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;

/**
 * city表名为“city”
 */
@Table(name = "city")
public class CityInfo {
    @Foreign(column = "id",foreign = "id")
    private int id;
    /**
     * Each column string matches its field name. Renaming the field alone keeps the mapping, but
     * changing the column string stops existing rows from filling this field.
     */
    @Column(column = "p_guo")
    private String p_guo;
    @Column(column = "guo")
    private String guo;
    @Column(column = "p_sheng")
    private String p_sheng;
    @Column(column = "sheng")
    private String sheng;
    @Column(column = "p_shi")
    private String p_shi;
    @Column(column = "shi")
    private String shi;
    @Column(column = "p_qu")
    private String p_qu;
    @Column(column = "qu")
    private String qu;
    /**
     * A String field the ORM does not fill stays at its Java default of null, so callers should
     * expect null from any getter.
     */
    @Column(column = "you")
    private String you;

    public int getId() {
        return id;
    }
    public String getYou() {
        return you;
    }

    public void setYou(String you) {
        this.you = you;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getP_guo() {
        return p_guo;
    }

    public void setP_guo(String p_guo) {
        this.p_guo = p_guo;
    }

    public String getGuo() {
        return guo;
    }

    public void setGuo(String guo) {
        this.guo = guo;
    }

    public String getP_sheng() {
        return p_sheng;
    }

    public void setP_sheng(String p_sheng) {
        this.p_sheng = p_sheng;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getP_shi() {
        return p_shi;
    }

    public void setP_shi(String p_shi) {
        this.p_shi = p_shi;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getP_qu() {
        return p_qu;
    }

    public void setP_qu(String p_qu) {
        this.p_qu = p_qu;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }


}
