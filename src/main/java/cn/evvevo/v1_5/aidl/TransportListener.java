/*
 * Callback contract for the outcome of a UPnP action invocation: failure gets the response, a
 * message and a code, while success gets only a code.
 */
package cn.evvevo.v1_5.aidl;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract interface TransportListener
{
  public abstract void mediaRenderFailure(ActionInvocation invocation, UpnpResponse response, String message, int code);

  public abstract void mediaRenderSuccess(ActionInvocation invocation, int code);
}
