/*
 * Fills VideoPlayActivity's fields from the launching intent when ARouter injects it. Each field
 * keeps its current value when its extra is missing, so defaults declared in the activity still
 * apply.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPlayActivity substitute = (VideoPlayActivity)target;
    substitute.mStartIndex = substitute.getIntent().getIntExtra("index", substitute.mStartIndex);
    substitute.mSourceType = substitute.getIntent().getIntExtra("type", substitute.mSourceType);
    // A null extras bundle would throw on getString, so it is checked first. A bundle without
    // "number" also falls back to the existing key.
    substitute.mVideoDataKey = substitute.getIntent().getExtras() == null ? substitute.mVideoDataKey : substitute.getIntent().getExtras().getString("number", substitute.mVideoDataKey);
  }
}
