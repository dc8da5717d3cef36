package com.bigkoo.svprogresshud;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the SVProgressHUD library (not served by any registry): only the members the app
 * calls. The status text is shown as a toast; the mask type draws nothing here.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        None, BlackCancel
    }

    private final Context context;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
    }
}
