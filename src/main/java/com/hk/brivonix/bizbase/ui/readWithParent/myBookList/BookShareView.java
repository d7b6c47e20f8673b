/*
 * Builds an off-screen share poster and turns it into a bitmap. The view inflates one layout with
 * an avatar, a name, a description, three cover slots, a background picture and a QR code. The
 * presenter creates one instance when the list arrives and fills it through setShareData. Later,
 * when the user shares, it calls createBitmap, so the content is set before the view is drawn.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.EncodingHandler;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;

public class BookShareView extends RelativeLayout {
    private ImageView userAvatar;
    private TextView userName;
    private TextView userDescription;
    private ImageView bookOne;
    private ImageView bookTwo;
    private ImageView bookThree;
    private ImageView bigPic;
    private ImageView inviteQrCode;
    /**
     * Fixed poster size used for both measuring and the bitmap. The view is never attached to a
     * window, so it gets no size from a parent.
     */
    private final int IMAGE_WIDTH = 750;
    private final int IMAGE_HEIGHT = 1334;

    public BookShareView(Context context) {
        this(context, null);
    }

    public BookShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.bizbase_view_share_book, this);
        userAvatar = view.findViewById(R.id.bizbase_view_share_book_user_avatar);
        userName = view.findViewById(R.id.bizbase_view_share_book_user_name);
        userDescription = view.findViewById(R.id.bizbase_view_share_book_description);
        bookOne = view.findViewById(R.id.bizbase_view_share_book_no_one);
        bookTwo = view.findViewById(R.id.bizbase_view_share_book_no_two);
        bookThree = view.findViewById(R.id.bizbase_view_share_book_no_three);
        bigPic = view.findViewById(R.id.bizbase_view_share_book_middle_pic);
        inviteQrCode = view.findViewById(R.id.bizbase_view_share_book_qr_code);
    }

    /**
     * Forces an exact 750x1334 measure and a layout at the origin, then draws the whole hierarchy
     * onto a new canvas. Without the measure and layout passes the children would have zero size
     * and nothing would be drawn. ARGB_8888 uses 4 bytes per pixel, so each call allocates
     * 750*1334*4 = 4,002,000 bytes, about 4 MB.
     */
    public Bitmap createBitmap() {
        measure(MeasureSpec.makeMeasureSpec(IMAGE_WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(IMAGE_HEIGHT, MeasureSpec.EXACTLY));
        layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void setShareData(BookShareModel bookShareInfo) {
        // With no user model, the avatar and name views keep their layout defaults.
        if (bookShareInfo.userModel != null) {
            if (!TextUtils.isEmpty(bookShareInfo.userModel.avatar_url) && getContext() != null) {
                ImageLoader.with(getContext()).circleCrop().load(bookShareInfo.userModel.avatar_url, userAvatar);
            }

            // The nickname wins over display_name. If both are empty, userName keeps its previous
            // text.
            if (!TextUtils.isEmpty(bookShareInfo.userModel.nickname)) {
                userName.setText(bookShareInfo.userModel.nickname);
            } else if (!TextUtils.isEmpty(bookShareInfo.userModel.display_name)){
                userName.setText(bookShareInfo.userModel.display_name);
            }
        }

        // The count is the raw list size, so empty URL entries are counted too. Three entries, one
        // of them empty, still produce 3 in the text while only two covers load.
        StringBuilder shareDesc = new StringBuilder();
        if (!ListUtils.isEmpty(bookShareInfo.booksCover)){
            shareDesc.append("我在这次活动中一次就抽中").append(String.valueOf(bookShareInfo.booksCover.size())).append("本有声读物").append("\n").append("你也来试试手气吧");
        }else {
            shareDesc.append("邀请你参加家庭教育经典共读活动");
        }
        userDescription.setText(shareDesc.toString());

        if (!ListUtils.isEmpty(bookShareInfo.booksCover)) {
            // Empty URLs are skipped without shifting later covers into earlier slots. With covers
            // [a, "", c], slot one shows a, slot two stays untouched and slot three shows c.
            for (int i = 0; i < bookShareInfo.booksCover.size(); i++) {
                if (getContext() != null && !TextUtils.isEmpty(bookShareInfo.booksCover.get(i))) {
                    if (i == 0) {
                        bookOne.setVisibility(VISIBLE);
                        ImageLoader.with(getContext()).roundedCrop(5).load(bookShareInfo.booksCover.get(i), bookOne);
                    } else if (i == 1) {
                        bookTwo.setVisibility(VISIBLE);
                        ImageLoader.with(getContext()).roundedCrop(5).load(bookShareInfo.booksCover.get(i), bookTwo);
                    } else {
                        bookThree.setVisibility(VISIBLE);
                        ImageLoader.with(getContext()).roundedCrop(5).load(bookShareInfo.booksCover.get(i), bookThree);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(bookShareInfo.bgPic)) {
            ImageLoader.with(getContext()).load(bookShareInfo.bgPic, bigPic);
        }
        // The QR image is generated from the share URL and then handed to ImageLoader with rounded
        // corners.
        if (!TextUtils.isEmpty(bookShareInfo.shareUrl)){
            try {
                ImageLoader.with(getContext()).roundedCrop(7).load(EncodingHandler.createQRCode(bookShareInfo.shareUrl, 136), inviteQrCode);
            } catch (WriterException e) {
                // An encoding failure is only printed, so the QR view keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }

}
