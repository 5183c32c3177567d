/*
 * Builds an explicit Intent for an action string by looking up a class name in a static
 * action-to-class map.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.Intent;

import com.velbeno.clientcommon.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionUtils {
    private static Map<String, String> actionMap = new HashMap<String, String>();
    
    public static Intent createIntent(Context ctx, String action){
        Intent intent = null;
        // Returns null for an invalid action or for one with no entry in actionMap, so callers
        // must check the result before starting it.
        if(!CommonUtils.isStringInvalid(action)){
            String clsName = findClassByAction(action);
            
            if(!CommonUtils.isStringInvalid(clsName)){
                intent = new Intent();
                // The class name is resolved within ctx's package.
                intent.setClassName(ctx, clsName);
            }
        }
        
        return intent;
    }
    
    private static String findClassByAction(String action){
        return actionMap.get(action);
    }
}
