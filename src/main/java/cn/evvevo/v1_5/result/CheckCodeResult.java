/*
 * Decodes the whole response body as an image and exposes it through getCodeBmp.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

public class CheckCodeResult extends BaseResult{
    Bitmap codeBmp;
    
    public Bitmap getCodeBmp() {
        return codeBmp;
    }

    
    public CheckCodeResult(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        // BitmapFactory.decodeStream returns null for undecodable data, yet the method still
        // reports true. Callers must null-check getCodeBmp.
        codeBmp = BitmapFactory.decodeStream(input);
        return true;
    }

}
