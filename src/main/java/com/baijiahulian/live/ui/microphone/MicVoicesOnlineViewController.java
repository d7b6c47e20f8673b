/*
 * Fills the online-voice list of the microphone panel: each media model becomes a row with a
 * circular avatar, a shortened name, a class-teacher label and a sound-wave bar, keyed by user id
 * so the base controller can find, rebind and pool rows. Binding also tells the presenter's player
 * to close the user's stream and reopen audio when it is on. The teacher label comes from
 * getGroupName, which reads the group map, room parameters and sub-class info set beforehand
 * through setGroupModel and setSubClassInfo. When that lookup yields nothing, a fixed fallback
 * name is shown, and the Gsx client type blanks the label entirely.
 */
package com.baijiahulian.live.ui.microphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.micpresenter.MicUpContract;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.baijiahulian.live.ui.viewsupport.SoundWaveView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.LPMediaModel;
import com.zenberix.livecore.models.imodels.IMediaModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomActiveUserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicVoicesOnlineViewController extends BaseViewGroupController<IMediaModel> {

    private Context mContext;
    private MicUpContract.Presenter presenter;
    /**
     * Gsx blanks the teacher label and makes getGroupName return empty.
     */
    private LiveSDKWithUI.LPClientType clientType = LiveSDKWithUI.LPClientType.Gaotu;// 区分客户端类型
    /**
     * Owned map whose contents setSubClassInfo replaces; recycle sets it to null.
     */
    private Map<String, LiveSDKWithUI.LPSubClassInfo> mSubClassInfos = new HashMap<>();

    private LPGroupMapModel lpGroupMapModel;
    private LiveSDKWithUI.LPRoomParam param;
    /**
     * When false and the room has a course summary, that summary supplies the group name.
     */
    private boolean isParentRoom;

    public MicVoicesOnlineViewController(Context context, ViewGroup parent) {
        super(parent);
        mContext = context;
    }

    private int getResColor(Context context, int res) {
        return ContextCompat.getColor(context, res);
    }

    private String getResString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Data without a user returns early, so a reused row keeps the previous user's content.
     */
    private void onBindViewHolder(final CacheViewHolder holder, IMediaModel data) {
        if (data == null || data.getUser() == null) {
            return;
        }
        Glide.with(mContext)
                .asDrawable()
                .load(data.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.icon);
        holder.name.setText(MicHelper.dealWithLengthName(data.getUser().getName()));
        String groupName = "";
        // Only these two model types carry a group id; any other type falls through to the
        // fallback name.
        if (data instanceof LPResRoomActiveUserModel) {
            groupName = getGroupName(((LPResRoomActiveUserModel) data).groupId);
        } else if (data instanceof LPMediaModel) {
            groupName = getGroupName(((LPMediaModel) data).user.groupId);
        }
        if (TextUtils.isEmpty(groupName)) {
            groupName = "星河老师";
        }
        // The label is cleared rather than skipped because a pooled row may still show an earlier
        // teacher.
        if (clientType == LiveSDKWithUI.LPClientType.Gsx) {
            holder.teacher.setText("");
        } else {
            holder.teacher.setText(String.format(mContext.getString(R.string.live_mic_teacher_format), MicHelper.dealWithLengthName(groupName)));
        }
        // The stream is always closed first and only audio is reopened, so a user whose audio is
        // off ends with nothing playing.
        if (presenter != null && presenter.getPlayer() != null) {
            presenter.getPlayer().playAVClose(data.getUser().getUserId());
            if (data.isAudioOn()) {
                presenter.getPlayer().playAudio(data.getUser().getUserId());
            }
        }
    }

    /**
     * Checks run in order: no group map or Gsx gives empty; a child room with a course summary
     * returns the text before the first "辅导班", e.g. "A辅导班B" gives "A", or the whole summary when
     * that word is absent; otherwise the group map is scanned.
     */
    public String getGroupName(String groupId) {
        if (lpGroupMapModel == null || clientType == LiveSDKWithUI.LPClientType.Gsx) {
            return "";
        }
        if (!isParentRoom && param != null && param.lPExtraInfo != null && !TextUtils.isEmpty(param.lPExtraInfo.courseSummary)) {
            return param.lPExtraInfo.courseSummary.split("辅导班")[0];
        }
        String actualGroupName = "";
        // Each entry whose value equals groupId and whose key has sub-class info sets the name, so
        // with several matches the last one visited wins.
        for (Map.Entry<String, String> entry : lpGroupMapModel.groupInfo.entrySet()) {
            String value = entry.getValue();
            String key = entry.getKey();
            if (mSubClassInfos != null && mSubClassInfos.get(key) != null && value.equals(groupId)) {
                actualGroupName = mSubClassInfos.get(key).teacherName;
            }
        }
        return actualGroupName;
    }

    /**
     * Releases context, presenter and sub-class info along with the base parent and pool.
     */
    @Override
    public void recycle() {
        super.recycle();
        mSubClassInfos = null;
        mContext = null;
        presenter = null;
    }

    public void setClientType(LiveSDKWithUI.LPClientType clientType) {
        this.clientType = clientType;
    }

    public void setGroupModel(LPGroupMapModel lpGroupMapModel, LiveSDKWithUI.LPRoomParam param, boolean isParentRoom) {
        this.lpGroupMapModel = lpGroupMapModel;
        this.param = param;
        this.isParentRoom = isParentRoom;
    }

    public void setPlayer(MicUpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null map is ignored and keeps the earlier entries; otherwise entries are copied into this
     * controller's own map.
     */
    public void setSubClassInfo(Map<String, LiveSDKWithUI.LPSubClassInfo> map) {
        if (map != null) {
            this.mSubClassInfos.clear();
            this.mSubClassInfos.putAll(map);
        }
    }

    /**
     * A new row is inflated and its holder stored in the plain tag, apart from the keyed tag the
     * base class uses; a pooled row reuses its holder. Colours are reapplied on every bind.
     */
    @Override
    protected View getItemView(View convertView, ViewGroup parent, IMediaModel data) {
        CacheViewHolder cacheViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_online_voice_layout, parent, false);
            cacheViewHolder = new CacheViewHolder();
            cacheViewHolder.icon = (ImageView) convertView.findViewById(R.id.voice_online_user_icon);
            cacheViewHolder.name = (TextView) convertView.findViewById(R.id.voice_online_user_name);
            cacheViewHolder.teacher = (TextView) convertView.findViewById(R.id.voice_online_user_class_teacher);
            cacheViewHolder.soundWave = (SoundWaveView) convertView.findViewById(R.id.voice_online_user_sound_wave_view);
            convertView.setTag(cacheViewHolder);
        } else {
            cacheViewHolder = (CacheViewHolder) convertView.getTag();
        }
        // Each skin lookup is by a tag string, with the given colour resource as the default.
        cacheViewHolder.soundWave.setProgressBgColor(getResColor(mContext, SkinAnalysisEngine.getResourceId(getResString(mContext, R.string.tag_live_mic_voice_wave_bg_color), R.color.live_gray_250)));
        cacheViewHolder.soundWave.setProgressColor(getResColor(mContext, SkinAnalysisEngine.getResourceId(getResString(mContext, R.string.tag_live_mic_voice_wave_progress_color), R.color.live_mic_wave_green)));
        SkinAnalysisEngine.instance()
                .setTextColor(mContext, cacheViewHolder.name)
                .setTextColor(mContext, cacheViewHolder.teacher);
        onBindViewHolder(cacheViewHolder, data);
        return convertView;
    }

    /**
     * A model without a user yields a null key, which the base class never matches when removing
     * or updating.
     */
    @Override
    protected String getItemKey(IMediaModel data) {
        if (data != null && data.getUser() != null) {
            return data.getUser().getUserId();
        } else {
            return null;
        }
    }

    /**
     * Left empty, so refreshing rows goes through the base add, remove and update methods.
     */
    @Override
    public void updateAllViews(List<IMediaModel> data) {
    }


    /**
     * Caches the row's child views so rebinding a pooled row needs no further findViewById calls.
     */
    private static class CacheViewHolder {
        ImageView icon;
        TextView name;
        TextView teacher;
        SoundWaveView soundWave;
    }
}
