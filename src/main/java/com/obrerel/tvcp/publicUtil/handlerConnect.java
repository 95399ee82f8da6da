/*
 * Polls connectivity on a background thread started by the constructor and reports each result to
 * this handler as a message carrying a "connect" boolean. handleMessage runs on the looper the
 * handler was bound to at construction, and it shows a short toast only when the flag is false.
 * The static connectState flag controls the polling loop.
 */
package com.obrerel.tvcp.publicUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class handlerConnect extends Handler
{
    /**
     * Shared by every instance; the loop reads it once per 3-second cycle, so setting it false
     * stops polling only after the current sleep ends.
     */
    public static boolean connectState = true;
    
    Context context;
    
    public handlerConnect(Context context)
    {
        this.context = context;
        // Polling starts as soon as the handler is built, so the first message can arrive before
        // the caller uses the instance.
        isOpenNetwork(this);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        boolean connect = msg.getData().getBoolean("connect");
        // A true flag leaves the screen unchanged, so while the device stays offline the toast
        // repeats every 3 seconds.
        if (!connect)
        {
            Toast.makeText(context, "网络连接中断，请检测网络", Toast.LENGTH_SHORT).show();
        }
        // 一定要记得调用
        super.handleMessage(msg);
        
    }
    
    private void isOpenNetwork(final Handler handler)
    {
        // 一定要放到新线程中
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (connectState)
                {
                    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    // If an active network exists but isAvailable() is false, no message is sent
                    // for that cycle.
                    if (null != connManager.getActiveNetworkInfo())
                    {
                        boolean connect = connManager.getActiveNetworkInfo().isAvailable();
                        if (connect)
                        {
                            b.putBoolean("connect", true);
                            msg.setData(b);
                            sendMessage(msg);
                        }
                    }
                    else
                    {
                        b.putBoolean("connect", false);
                        msg.setData(b);
                        sendMessage(msg);
                    }
                    try
                    {
                        // Sets the 3000 ms interval between checks. An interrupt only prints the
                        // stack trace, and the loop continues.
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
}
