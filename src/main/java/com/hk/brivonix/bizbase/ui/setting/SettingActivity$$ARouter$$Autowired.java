/*
 * Route-injection helper for SettingActivity. inject casts the target and copies the boolean
 * intent extra "mdfPwd" into mShowMdfPwd, keeping the field's current value when the extra is
 * absent.
 */
package com.hk.brivonix.bizbase.ui.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SettingActivity substitute = (SettingActivity)target;
    substitute.mShowMdfPwd = substitute.getIntent().getBooleanExtra("mdfPwd", substitute.mShowMdfPwd);

    }
}
