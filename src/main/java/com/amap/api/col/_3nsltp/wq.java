/*
 * Manages the push connection for one order and the HTTP exchange call that uses the same
 * registration data. a(String, int) fills a wu with the product, type, order id and a device-based
 * signature, then connects through the b_2 factory with fixed headers. The inner class a receives
 * every connection callback. It answers unread-count requests by asking for messages and passes
 * other events, connects and disconnects to the listener d. b(String, int) reuses the stored wu to
 * build and run a wx exchange request. b() closes the connection and drops all references.
 */
package com.amap.api.col._3nsltp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class wq
{
  private static String c = "SCTXApushClient";
  private com.amap.api.col._3nsltp.b_2 b;
  private b_2 d;
  private wu f = null;
  private a e;
  private Context a;

  public wq(Context context, b_2 listener)
  {
    this.d = listener;
    this.a = context;
    this.e = new a();
  }

  /**
   * The device value is read through yu under "amap_sctx_config"; on first use a random UUID is
   * generated and saved, so later signatures reuse it. If yt.a yields an empty signature, a fresh
   * random UUID is used for this call only.
   */
  private String a(Context context, String orderId, int type)
  {
    String deviceInfo = yu.a(context, "amap_sctx_config", "deviceInfo");
    if (TextUtils.isEmpty(deviceInfo))
    {
      deviceInfo = UUID.randomUUID().toString();
      yu.a(context, "amap_sctx_config", "deviceInfo", deviceInfo);
    }
    String signature = yt.a(orderId, type, deviceInfo);
    if (TextUtils.isEmpty(signature))
      signature = UUID.randomUUID().toString();
    return signature;
  }

  // requests the unread messages in batches of at most 500
  private void a(com.amap.api.col._3nsltp.b_2 connection, int count)
    throws JSONException
  {
    if (connection != null)
    {
      if (count > 500)
      {
        int batches = count / 500;
        for (int j = 0; j < batches; j++)
        {
          connection.a(500);
        }
        count -= batches * 500;
      }
      connection.a(count);
    }
  }

  /**
   * Errors while closing are printed and ignored, and the field is cleared either way so a later
   * connect starts fresh.
   */
  public void a()
  {
    try
    {
      if (this.b != null)
      {
        try
        {
          this.b.a();
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        this.b = null;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  /**
   * uz.a chooses between two factory argument sets. The same inner listener is registered for all
   * four callback roles, and failures are only printed, leaving b unset.
   */
  public void a(String connectParam)
  {
    try
    {
      adh headerMap =  new adh();
      headerMap.a( "Accept-Encoding",  "gzip,deflate");
      headerMap.a( "User-Agent", uz.g);
      headerMap.a( "X-INFO", qa.b(this.a));
      headerMap.a( "platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", new Object[] { "3.6.0", "sctx" }));
      headerMap.a( "logversion", "2.1");
      if (uz.a)
        this.b = com.amap.api.col._3nsltp.b_2.a(uz.c, uz.f, connectParam, null, null, this.a, this.e, this.e, this.e, this.e, headerMap);
      else
        this.b = com.amap.api.col._3nsltp.b_2.a(null, "amap_tsapi_sctx", connectParam, null, null, this.a, this.e, this.e, this.e, this.e, headerMap);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  /**
   * Clears the listener first through the null fields, so callbacks that arrive late are not
   * forwarded. The instance cannot reconnect afterwards, because its context is gone.
   */
  public void b()
  {
    a();
    this.f = null;
    this.d = null;
    this.e = null;
    this.a = null;
  }

  /**
   * Must run before b(String, int), since the exchange copies its fields from the wu stored here;
   * without it the exchange parameters stay at their defaults.
   */
  public void a(String orderId, int type)
  {
    this.f = new wu();
    this.f.a("sctx");
    this.f.a(type);
    this.f.b(orderId);
    this.f.c(a(this.a, orderId, type));
    a(wt.a(this.f, this.a));
  }

  /**
   * vb from the request is passed up to the caller, which in wk turns it into an error result.
   */
  public synchronized wz b(String data, int type)
    throws vb
  {
    wy exchangeParams = new wy();
    if (this.f != null)
    {
      exchangeParams.a = this.f.a();
      exchangeParams.f = "0";
      exchangeParams.c = this.f.b();
      exchangeParams.h = type;
      exchangeParams.g = 1;
      exchangeParams.d = this.f.c();
      exchangeParams.b = this.f.e();
      exchangeParams.e = this.f.d();
      exchangeParams.i = data;
    }
    xb exchangeRequest = new xb(exchangeParams);
    return (wz)new wx(this.a, exchangeRequest).d();
  }

  /**
   * Single listener object that implements every connection callback interface used by a(String).
   */
  class a
    implements c_2, d_2, e_2, f_2
  {
    a()
    {
    }

    @Override
    public void a(com.amap.api.col._3nsltp.b_2 connection, String userId, int clientCount)
    {
      try
      {
        if (vw.b)
        	vw.a("apush connect callback,userId:" + userId + ",clientCount:" + clientCount);
        connection.b();
        if (wq.this.d != null)
        	wq.this.d.a();
        return;
      }
      catch (JSONException e)
      {
        Log.e(wq.c, "onConnectCompleted fail", e);
      }
    }

    @Override
    public void a(com.amap.api.col._3nsltp.b_2 connection)
    {
      if (vw.b)
    	  vw.a("apush disconnected");
      if (wq.this.d != null)
    	  wq.this.d.b();
    }

    @Override
    public void a(com.amap.api.col._3nsltp.b_2 connection, JSONObject event, g eventInfo)
    {
      try
      {
        if (vw.b)
        	vw.a("receive:" + event.toString());
        // getString throws when "app" or "msgType" is missing, so such events are logged and
        // dropped.
        event.getString("app");
        String msgType = event.getString("msgType");
        String arg = event.optString("arg");
        event.optString("topic");
        // A non-numeric count throws NumberFormatException, which the generic catch logs.
        if (msgType.equals("reqUnReadMsgCount"))
        {
          if (vw.b)
        	  vw.a("unread message count:" + arg);
          int count = Integer.parseInt(arg);
          wq.this.a(connection, count);
          return;
        }
        if (vw.b)
        	  vw.a(" message :" + event.toString());
        if (wq.this.d != null)
        {
        	wq.this.d.a(msgType, event.toString());
          return;
        }
      }
      catch (Exception e)
      {
        Log.e(wq.c, "onEvent fail", e);
      }
    }

    @Override
    public void b(com.amap.api.col._3nsltp.b_2 connection, String userId, int clientCount)
    {
      try
      {
        if (vw.b)
        	vw.a("apush reConnect callback,userId:" + userId + ",clientCount" + clientCount);
        connection.b();
        connection.a(3);
        if (wq.this.d != null)
        {
        	wq.this.d.a();
          return;
        }
      }
      catch (JSONException e)
      {
        Log.e(wq.c, "onReConnect fail", e);
      }
    }
  }

  /**
   * Listener contract for connect, message (type plus raw event JSON) and disconnect.
   */
  public static abstract interface b_2
  {
    public abstract void a();

    public abstract void a(String msgType, String message);

    public abstract void b();
  }
}
