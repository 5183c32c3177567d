/*
 * Sends a GET request that changes the user's name, passing the new name under the key "userName",
 * then saves the new name and the passport returned by the server in the local admin database. The
 * caller must supply a ChangeUsernameResult as the result, because postSent reads the passport
 * from it.
 */
package com.velbeno.clientcommon.admin;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class ChangeUsernameRequest extends BaseRequest {
    private String host;
    private String newUsername;

    public ChangeUsernameRequest(Context context, BaseResult result, String host, String
            newUsername) {
        super(context, result, true);
        this.host = host;
        this.newUsername = newUsername;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(host, AdminConstants.CHANGE_USER_NAME_URL);
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // The server reads the new name from the "userName" key.
        segments.put("userName", this.newUsername);
        return segments;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }

    @Override
    protected void postSent() {
        super.postSent();
        // This cast throws ClassCastException if the constructor was given any other BaseResult
        // subclass.
        ChangeUsernameResult r = (ChangeUsernameResult) result;
        AdminDbHelper.getInstance(context).updateUserAndPassport(this.newUsername,
                r.getPassport());
    }
}
