/*
 * Copies the "scheme" intent extra into the activity's mScheme field when ARouter injection runs.
 * With no extras, or no such key, the field keeps its current value, because that value is passed
 * as the default.
 */
package com.hk.brivonix.bizbase.ui.followAccount;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FollowPublicAccountActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowPublicAccountActivity substitute = (FollowPublicAccountActivity)target;
    substitute.mScheme = substitute.getIntent().getExtras() == null ? substitute.mScheme : substitute.getIntent().getExtras().getString("scheme", substitute.mScheme);
  }
}
