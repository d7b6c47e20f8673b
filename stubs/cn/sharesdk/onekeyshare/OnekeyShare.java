// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare), which Maven
// Central does not serve. Sharing to the platforms is a remote service and is not rebuilt: the panel
// lists only the app's own entries (setCustomerLogo, e.g. "copy link") and runs the one picked.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> actions = new ArrayList<>();

    public void disableSSOWhenAuthorize() {
    }

    /**
     * Ignored; ShareSDK then shares without its edit page.
     */
    public void setSilent(boolean silent) {
    }

    /**
     * Never called here; ShareSDK calls it before each platform's share.
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        labels.add(label);
        actions.add(listener);
    }

    public void show(final Context context) {
        if (labels.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    actions.get(which).onClick(new View(context));
                })
                .show();
    }
}
