/*
 * Small dialog that collects a custom reminder type name. Tapping save passes the text to the
 * OnSave callback, if one was given, and then dismisses.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

/**
 * 自定义输入dialog
 */
public class EditDialog extends Dialog {
	EditText zidingyiedit;
	TextView save;
	private OnSave onSave;
	public EditDialog(Context context, OnSave onSave) {
		super(context);
		this.onSave = onSave;
		setContentView(R.layout.dialog_zidingyi);
		setTitle("自定义");
		initView();
	}


	private void initView() {
		zidingyiedit = (EditText) findViewById(R.id.zidingyi_edit);
		save = (TextView) findViewById(R.id.zidingyi_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = zidingyiedit.getText().toString();
				if (onSave != null){
					// Every space is removed, not just leading and trailing ones, so "a b" arrives
					// as "ab". An all-space entry arrives as an empty string, which the caller has
					// to handle.
					onSave.onsave(s.replace(" ",""));
				}
				dismiss();
			}
		});
	}

	/**
	 * 接口
	 */
	public interface OnSave{
		void onsave(String content);
	}
}
