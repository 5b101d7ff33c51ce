/*
 * Turns push and socket traffic for one order into Handler messages for subclasses. A wq push
 * client is built from the Context in the constructor. The order passed to a(d_2) opens that push
 * connection and a wv socket, and rebuilds the socket when the order id changes. Incoming push
 * events and socket callbacks go to the two abstract methods, while lifecycle events and exchange
 * results are posted to the Handler set by a(Handler). Until a Handler is set, every post is
 * silently dropped. All Handler access is guarded by the lock object j.
 */
package com.amap.api.col._3nsltp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

public abstract class wk
{
	protected Context a = null;
	protected com.amap.sctx.d_2 b = null;
	protected String c;
	protected boolean d = false;
	
	private Handler e = null;
	private wq f = null;
	private wv g = null;
	/**
	 * Push listener: connect and disconnect become empty messages 1000 and 1001, and each push
	 * payload is parsed by ws.a and given to the abstract a(wr).
	 */
	private wq.b_2 h = new wq.b_2()
	{
		@Override
		public void a()
		{
			vw.a(d, c, "push连接成功");
			// 1000: push connected
			wk.this.a(1000, 0L);
		}

		@Override
		public void a(String topic, String msgContent)
		{
			if (!TextUtils.isEmpty(msgContent))
			{
				// When d is true, only topic "0" is delivered and every other topic is dropped
				// before parsing; when d is false, every non-empty payload passes.
				if (d && !"0".equals(topic))
				{
					return;
				}

				wr msg = ws.a(topic, msgContent, b, d ? 0 : 1);

				wk.this.a(msg);
			}
		}

		@Override
		public void b()
		{
			vw.a(d, c, "push断开连接");
			// 1001: push disconnected
			wk.this.a(1001, 0L);
		}
	};

	/**
	 * Socket listener that forwards every (type, msg, error) callback unchanged to the abstract
	 * a(int, String, String).
	 */
	private wv.c_2 i_3 = new wv.c_2()
	{
		@Override
		public void a(int type, String msg, String error)
		{
			wk.this.a(type, msg, error);
		}
	};
	
	/**
	 * Lock shared by all Handler posting, so a(Handler) replacing e cannot race a send.
	 */
	private Object j = new Object();
	
	public wk(Context ctx)
	{
		this.a = ctx;
		if (ctx != null)
		{
			this.f = new wq(ctx, this.h);
		}
	}
	
	private void a(Message msg, long delay)
	{
		synchronized (this.j)
		{
			if ((this.e != null) && (msg != null)) 
			{
				if (delay > 0L)
				{
					this.e.sendMessageDelayed(msg, delay);
				}
				else
				{
					this.e.sendMessage(msg);
				}
			}
		}
	}

	public void a()
	{
		try
		{
			if (this.f != null)
			{
				this.f.b();
				this.f = null;
			}
		}
		catch (Throwable t)
		{
			if (vw.a)
			{
				t.printStackTrace();
			}
		}
		try
		{
			if (this.g != null)
			{
				this.g.b();
				this.g = null;
			}
		}
		catch (Throwable t)
		{
			if (vw.a)
			{
				t.printStackTrace();
			}
		}
	}
	
	public void a(int msgId, long delay)
	{
		synchronized (this.j)
		{
			if (this.e != null)
			{
				if (delay > 0L)
				{
					this.e.sendEmptyMessageDelayed(msgId, delay);
				}
				else
				{
					this.e.sendEmptyMessage(msgId);
				}
			}
		}
	}
	
	/**
	 * Wraps the Parcelable under the key "p_result". When isclear is true, pending messages with
	 * the same id are removed first, so only the newest one stays queued.
	 */
	protected void a(int msgId, Parcelable parcel, boolean isclear, long delay)
	{
		synchronized (this.j)
		{
			if (this.e == null)
			{
				return;
			}
			Message msg = Message.obtain();
			msg.what = msgId;
			if (parcel != null)
			{
				Bundle bundle = new Bundle();
				bundle.putParcelable("p_result", parcel);
				msg.setData(bundle);
			}
			if (isclear)
			{
				this.e.removeMessages(msgId);
			}
			a(msg, delay);
		}
	}
	
	public void a(Handler h)
	{
		this.e = h;
	}

	/**
	 * Null orders and orders with empty ids are logged and ignored without changing state.
	 * Otherwise push registration always restarts, while the socket is created only once and
	 * rebuilt only when the id differs from the stored c. Stored b and c are updated even if
	 * socket setup throws.
	 */
	public void a(com.amap.sctx.d_2 orderInfo)
	{
		if (orderInfo == null)
		{
			vw.b(this.d, "", "NetManager 设置订单信息出错，订单信息为空！！");
			return;
		}
		String orderId = orderInfo.b();
		if (TextUtils.isEmpty(orderId))
		{
			vw.b(this.d, "", "NetManager 设置订单信息出错，订单ID为空！！");
			return;
		}
		if (this.f != null)
		{
			vw.a(this.d, orderId, "开始建立push连接");
			this.f.a(orderId, this.d ? 1 : 0);
		}
		try
		{
			if (this.g == null)
			{
				this.g = new wv(this.a, this.i_3, orderInfo, this.d);
			}
			else if (!this.c.equals(orderId))
			{
				vw.b(this.d, orderId, "订单号由："+this.c+" 改变为: "+orderId+" 重新建立websocket连接");
				this.g.b();
				this.g = new wv(this.a, this.i_3, orderInfo, this.d);
			}
		}
		catch (Throwable t)
		{
			vw.a(this.d, orderId, "AbstractBasicNetManager", "setOrderProperty", "", t);
		}

		this.b = orderInfo;
		this.c = orderId;
	}
	
	public boolean b()
	{
		if (this.g != null)
		{
			return this.g.a();
		}
		return false;
	}
	
	/**
	 * Sends only while the socket reports connected, using channel 201 when d is true and 202
	 * otherwise; returns false when no socket exists.
	 */
	public boolean a(String msg)
	{
		if (b())
		{
			return this.g.a(this.d ? 201 : 202, msg);
		}
		return false;
	}
	
	/**
	 * Runs the exchange upload on a yv worker so the caller is not blocked. A vb failure is turned
	 * into a wz carrying its codes, while any other Throwable leaves the result null.
	 */
	public synchronized void b(final String msg)
	{
		if (this.f == null)
		{
			return;
		}

		yv.a().a(new Runnable(){			
			@Override
			public void run() 
			{
				wz exchangeResult = null;
				try 
				{
					vw.a(d, c, "上传exchange消息，data:"+msg);
					exchangeResult = f.b(msg, d ? 0 : 1);
				}
				catch (vb e1)
				{
					exchangeResult = new wz();
					exchangeResult.a = e1.b();
					exchangeResult.b = e1.a();
					exchangeResult.c = com.amap.sctx.i.a(e1.b());
				} 
				catch (Throwable t) 
				{
					vw.b(d, c, "上传exchange消息异常！！"+t.getMessage());
				} 
				finally
				{
					if (exchangeResult != null)
					{
						// Result codes 0 and 10000 are not logged as failures.
						if ((0 != exchangeResult.a) && (10000 != exchangeResult.a))
						{
							vw.b(d, c, "上传exchange消息失败！！错误信息:" + exchangeResult.a+", "+exchangeResult.c);
						}
					}
					// Only when d is false is the result posted as message 2004, and it may be
					// null after a non-vb failure, in which case the message has no bundle.
					if (!d)
					{
						// 2004: exchange upload result
						a(2004, exchangeResult, false, 0L);	
					}
				}
			}
		});
	}
	
	abstract protected void a(int eventType, String msg, String error);
	abstract protected void a(wr msg);

	/**
	 * Closes both connections through a() and then drops the context and order; the instance needs
	 * a new order before it can do anything further.
	 */
	public void c()
	{
		a();
		this.a = null;
		this.b = null;
	}
}
