/*
 * Creating this view builds a dialog from the about layout and shows it at once; its close button
 * dismisses it.
 */
package com.yv.ganesh_aarti;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class AboutDialog extends View {
		
		Dialog aboutdialog;
		Button closedialog;
		View view;
		
		
		public AboutDialog(Context context) {
			super(context);
			aboutdialog = new Dialog(context);
			view = inflate(context,R.layout.aboutdialog, null);
			aboutdialog.setContentView(view);
			closedialog = view.findViewById(R.id.closeaboutdialog);
			closedialog.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					aboutdialog.dismiss();
					
				}
			});
			// Showing happens inside the constructor, so callers only need to instantiate the
			// class.
			aboutdialog.show();
		}
	}
