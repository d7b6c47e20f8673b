/*
 * ARouter injector for LearningTargetActivity: inject copies the launch intent's extras into the
 * activity's annotated public fields.
 */
package com.hk.brivonix.bizbase.ui.learningTarget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;

public class LearningTargetActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LearningTargetActivity substitute = (LearningTargetActivity) target;
        // Keeps the field's current value, -1 by default, when no "type" extra is present; a
        // missing "object" extra leaves the model null, which makes the activity fetch the stages
        // itself.
        substitute.fromLauncher = substitute.getIntent().getIntExtra("type", substitute.fromLauncher);
        substitute.mLearningTargetModel = (LearningTargetModel) substitute.getIntent().getSerializableExtra("object");
    }
}
