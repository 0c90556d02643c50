/*
 * Parsed single-article reply that is also a Parcelable. It nests the same article entity that the
 * list reply uses.
 */
package com.raltatra.baselibrary.bean.response.yabaike;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * GET yabaike/{id}: {code, data:essay}. Parcelable because the whole bean is put into an Intent.
 */
public class EssayJsonBean implements Parcelable {

    private int code;
    private EssayListJsonBean.DataEntity data;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // Hands the article to its own writeToParcel. Reading it back needs that class's loader,
        // which the Parcel constructor supplies.
        dest.writeParcelable(this.data, flags);
    }

    public EssayJsonBean() { }

    protected EssayJsonBean(Parcel in) {
        // Must mirror writeToParcel: code first, then the nested article.
        this.code = in.readInt();
        this.data = in.readParcelable(EssayListJsonBean.DataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<EssayJsonBean> CREATOR = new Parcelable.Creator<EssayJsonBean>() {
        @Override
        public EssayJsonBean createFromParcel(Parcel source) { return new EssayJsonBean(source); }

        @Override
        public EssayJsonBean[] newArray(int size) { return new EssayJsonBean[size]; }
    };
}
