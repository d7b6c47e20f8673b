/*
 * Fetches the Wz_Player_Dov toggle asynchronously through Rock. The result is recorded both in the
 * static isDovPlayerOpen flag and in the rock_Info shared preferences under isDovPlayerOpen. Until
 * the callback runs, the flag keeps its false default.
 */
package com.zenberix.pbvm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixtavan.rock.http.pojo.Toggle;
import com.zenberix.live.infs.log.rock.Rock;
import com.zenberix.live.infs.log.rock.RockToggleName;
import com.zenberix.live.infs.log.rock.SimpleToggleCallBack;

/**
 * 通过ROCK开关判断是否使用dov播放器
 */
public class RockUtils {

    /**
     * Static and process-wide; this class only writes it from the toggle callback and never
     * restores it from the saved preference.
     */
    public static boolean isDovPlayerOpen = false;

    public static void initWzPlayerDovSwitch(Context context) {

        Rock.INSTANCE.getAsyncToggle(RockToggleName.Wz_Player_Dov, new SimpleToggleCallBack() {
            @Override
            public void onSuccess(@NonNull Toggle toggle) {
                if (toggle.isAllow()){
                    Log.d("rock", "onSuccess: true");
                    isDovPlayerOpen = true;
                    // apply writes the preference asynchronously, so the stored value may briefly
                    // lag behind the static flag.
                    SharedPreferences.Editor edit = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE).edit();
                    edit.putBoolean("isDovPlayerOpen", isDovPlayerOpen);
                    edit.apply();


                }else {
                    Log.d("rock", "onSuccess: false");
                    isDovPlayerOpen = false;
                    SharedPreferences.Editor edit = context.getSharedPreferences("rock_Info", Context.MODE_PRIVATE).edit();
                    edit.putBoolean("isDovPlayerOpen", isDovPlayerOpen);
                    edit.apply();

                }
            }
        });
    }
}
