/*
 * Starts a share through a system intent and reports the outcome. startActivity keeps the listener
 * and parameters in static fields and launches this activity with the platform name and an
 * optional file provider authority. onCreate builds the intent from those statics and starts it
 * for a result, and onActivityResult turns the result code into onComplete or onCancel before
 * finishing.
 */
package com.valravia.plugins.share.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.valravia.plugins.share.common.ShareSDK;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.util.ShareUtil;

import java.io.File;

/**
 * A screen without a view that hands one share to the mail, SMS, QQ or Weibo app through a system
 * intent, then tells the listener how it ended and closes.
 */
public class FakeActivity extends Activity {

    private static final int REQUEST_SHARE = 1;
    private static final String EXTRA_PLATFORM = "platform_name";
    private static final String EXTRA_FILE_PROVIDER_AUTH = "file_provider_auth";

    /**
     * One share runs at a time: the next startActivity replaces these.
     */
    private static PlatformActionListener sListener;
    private static SharePlatform.ShareParams sParams;

    private String mPlatformName;

    public static void startActivity(Context context, PlatformActionListener listener,
                                     SharePlatform.ShareParams params, String platformName) {
        startActivity(context, listener, params, platformName, null);
    }

    public static void startActivity(Context context, PlatformActionListener listener,
                                     SharePlatform.ShareParams params, String platformName,
                                     String fileProviderAuth) {
        sListener = listener;
        sParams = params;
        Intent intent = new Intent(context, FakeActivity.class);
        intent.putExtra(EXTRA_PLATFORM, platformName);
        intent.putExtra(EXTRA_FILE_PROVIDER_AUTH, fileProviderAuth);
        // A context that is not an activity, such as the application, has no task to start into,
        // so the new-task flag is needed or the launch fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlatformName = getIntent().getStringExtra(EXTRA_PLATFORM);
        // On recreation the share intent was already started; returning here avoids launching it a
        // second time, and its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // Null parameters leave nothing to share, so the screen closes without calling the
        // listener.
        if (sParams == null) {
            finish();
            return;
        }
        try {
            startActivityForResult(buildIntent(sParams, getIntent().getStringExtra(EXTRA_FILE_PROVIDER_AUTH)), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            if (sListener != null) {
                sListener.onError(mPlatformName, e.getMessage());
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other request codes, or with no listener, are dropped, but the screen
        // finishes in every case.
        if (requestCode == REQUEST_SHARE && sListener != null) {
            if (resultCode == RESULT_OK) {
                sListener.onComplete(mPlatformName, "");
            } else {
                sListener.onCancel(mPlatformName);
            }
        }
        finish();
    }

    /**
     * Chooses the intent by platform: SMS always gets a text-only smsto intent; otherwise an image
     * share sends the image stream, email gets a mailto intent and the rest send plain text.
     */
    private Intent buildIntent(SharePlatform.ShareParams params, String fileProviderAuth) {
        String text = joinText(params);
        // The image is only looked at for image shares; an empty path or a missing file gives null
        // and falls back to a text intent.
        Uri image = params.getShareType() == SharePlatform.SHARE_IMAGE ? imageUri(params.getImagePath(), fileProviderAuth) : null;
        if (ShareSDK.SMS.equals(mPlatformName)) {
            // SMS is checked before the image, so an image share to SMS sends only the joined
            // text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            return intent;
        }
        Intent intent;
        if (image != null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (ShareSDK.EMAIL.equals(mPlatformName)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // QQ and QZONE use the same package; pinning it sends the intent straight to that app
        // without a chooser.
        if (ShareSDK.QQ.equals(mPlatformName) || ShareSDK.QZONE.equals(mPlatformName)) {
            intent.setPackage("com.tencent.mobileqq");
        } else if (ShareSDK.WEIBO.equals(mPlatformName)) {
            intent.setPackage("com.sina.weibo");
        }
        return intent;
    }

    /**
     * Title, text and url, each on its own line, leaving out the empty ones.
     */
    private static String joinText(SharePlatform.ShareParams params) {
        // For title "A", empty text and url "u" the result is "A\nu"; all three empty gives "".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private Uri imageUri(String imagePath, String fileProviderAuth) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            return null;
        }
        // A given authority builds a FileProvider uri, which must match a provider declared in the
        // manifest or getUriForFile throws.
        if (!TextUtils.isEmpty(fileProviderAuth)) {
            return FileProvider.getUriForFile(this, fileProviderAuth, new File(imagePath));
        }
        return ShareUtil.pathToContentUri(this, imagePath);
    }
}
