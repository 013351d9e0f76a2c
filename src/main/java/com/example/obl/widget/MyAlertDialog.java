/*
 * A single-button alert dialog that follows the same pattern as ConfirmDialog, using the
 * system-prompt layout. It has the same 90 percent width, the same optional finish-on-dismiss
 * behaviour and the same fallback to dismissal when no listener is given. Its views also come from
 * onCreate, which runs on the first super.show().
 */
package com.example.obl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.obl.R;

public class MyAlertDialog extends Dialog {
	private Button ok;
	private TextView tv_context;
	private Context mContext;
	private boolean closewhenDismiss;
	
	public MyAlertDialog(Context context) {
		super(context,R.style.dialog_default);
		mContext = context;
	}
	public MyAlertDialog(Activity context,boolean closewhenDismiss) {
		super(context,R.style.dialog_default);
		mContext = context;
		this.closewhenDismiss = closewhenDismiss;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(closewhenDismiss&& (mContext instanceof Activity)){
			((Activity)mContext).finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_system_prompt);
		WindowManager wm = ((Activity) mContext).getWindowManager();
	    DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
	    android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    // Example: a display 720 px wide gives a dialog width of 648 px.
	    lp.width =(int) (dm.widthPixels * 0.9);
		ok = (Button) findViewById(R.id.btn_ok);
		tv_context = (TextView)findViewById(R.id.tv_context);
	}

	public void setSureButtonListener(View.OnClickListener listener) {
		// ok is null until onCreate has run; a null listener makes the button only dismiss the
		// dialog.
		if(ok != null && listener != null){
			ok.setOnClickListener(listener);
		}else if(ok != null){
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
 
public void show(View.OnClickListener okListener,View.OnClickListener cancelListener,String message) {
    // Nothing is shown when there is no context or when the owning activity is already finishing.
    if(mContext==null||((mContext instanceof Activity)&&((Activity)mContext).isFinishing())){
    	return;
    }
    // The first show triggers onCreate, so tv_context and ok are set before they are used below.
    super.show();
    tv_context.setText(message);
	setCancelable(false);
 	setSureButtonListener(okListener);
	}
}
