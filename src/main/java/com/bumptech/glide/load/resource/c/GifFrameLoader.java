/*
 * Loads animation frames one at a time as Bitmap requests and shows each frame when its delay is
 * due. start begins a chain: loadNextFrame issues a request with a new DelayTarget, and the target
 * posts itself to the handler at its due time. onFrameReady then makes that target current,
 * reports its index to the FrameCallback and starts the next load. isLoadPending keeps at most one
 * request in flight. Targets that are replaced, or that arrive after clear, go back to the handler
 * as message 2.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.c_2;

import java.security.MessageDigest;
import java.util.UUID;

class GifFrameLoader {
  private final FrameCallback callback;
  private final com.bumptech.glide.b.a_2 gifDecoder;
  private final Handler handler;
  private boolean isRunning = false;
  private boolean isLoadPending = false;
  private e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder;

  private DelayTarget current;
  private boolean isCleared;

  GifFrameLoader(FrameCallback callback, com.bumptech.glide.b.a_2 gifDecoder,
                 Handler handler, 
                 e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
    // A null handler becomes one on the main looper with FrameLoaderCallback, so frame delivery
    // and hand-off run on the main thread; the public constructor always passes null.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
    }
    this.callback = callback;
    this.gifDecoder = gifDecoder;
    this.handler = handler;
    this.requestBuilder = requestBuilder;
  }

  public GifFrameLoader(Context context, FrameCallback callback, com.bumptech.glide.b.a_2 gifDecoder, int width, int height) {
    this(callback, gifDecoder, null,
        createRequestBuilder(context, gifDecoder, width, height, com.bumptech.glide.i
            .a(context).a()));
  }

  public void setFrameTransformation(com.bumptech.glide.load.g<Bitmap> transformation) {
    // A null transformation is rejected. Otherwise the builder is replaced, and only requests
    // issued after this call use the new transformation.
    if (transformation == null) {
      throw new NullPointerException("Transformation must not be null");
    }
    requestBuilder = requestBuilder.b(new com.bumptech.glide.load.g[]{transformation});
  }

  public void start() {
    // A second start call while running does nothing. Calling start after clear resets isCleared,
    // so new frames are shown again.
    if (isRunning) {
      return;
    }

    isRunning = true;
    isCleared = false;

    loadNextFrame();
  }

  public void stop() {
    // This only blocks new loads. A request already in flight still arrives, becomes current and
    // is reported.
    isRunning = false;
  }

  public void clear() {
    stop();
    if (current != null) {
      // The shown target is passed to i.a and dropped, so getCurrentFrame returns null afterwards.
      com.bumptech.glide.i.a(current);
      current = null;
    }
    isCleared = true;
  }

  public Bitmap getCurrentFrame() {
    return current != null ? current.getResource() : null;
  }

  private void loadNextFrame() {
    // This guard keeps at most one request in flight. onFrameReady clears the flag and then calls
    // back here.
    if (!isRunning || isLoadPending) {
      return;
    }
    isLoadPending = true;
    gifDecoder.a();
    // The due time uses the uptime clock because Handler.sendMessageAtTime measures against that
    // clock. For example, uptime 10000 plus a value of 100 from gifDecoder.b() gives 10100.
    long targetTime = SystemClock.uptimeMillis() + gifDecoder.b();
    DelayTarget next = new DelayTarget(handler, gifDecoder.d(), targetTime);
    // A fresh UuidKey is made for each request, so no two frame requests share a key.
    requestBuilder.b(new UuidKey()).a(next);
  }

  void onFrameReady(DelayTarget delayTarget) {
    // A frame that arrives after clear is handed straight back through message 2 and is not shown,
    // and no further load is started.
    if (isCleared) {
      handler.obtainMessage(2, delayTarget).sendToTarget();
      return;
    }

    DelayTarget previous = current;
    // current changes before the callback runs, so getCurrentFrame inside the callback returns the
    // new frame. The previous target is handed off only after the swap.
    current = delayTarget;
    callback.onFrameReady(delayTarget.index);
    if (previous != null) {
      handler.obtainMessage(2, previous).sendToTarget();
    }
    isLoadPending = false;
    loadNextFrame();
  }

  private static e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> createRequestBuilder(Context context,
      com.bumptech.glide.b.a_2 gifDecoder, int width, int height,
      com.bumptech.glide.load.b.a.c bitmapPool) {
    FrameBitmapTransformation frameTransformation = new FrameBitmapTransformation(bitmapPool);
    GifFrameDecoderProvider provider = new GifFrameDecoderProvider();
    com.bumptech.glide.load.b_2 signature = com.bumptech.glide.load.resource.a_2.b();

    return com.bumptech.glide.i
        .b(context)
        .a(provider, com.bumptech.glide.b.a_2.class)
        .a(gifDecoder)
        .a(Bitmap.class)
        .b(signature)
        .b(frameTransformation)
        .b(true)
        .b(com.bumptech.glide.load.b.b_2.NONE)
        .b(width, height);
  }

  /**
   * Equality and hash depend only on the UUID, so each new instance differs from every other one
   * unless it is built from the same UUID.
   */
  static class UuidKey implements c_2 {
    private final UUID uuid;

    public UuidKey() {
      this(UUID.randomUUID());
    }

    UuidKey(UUID uuid) {
      this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof UuidKey) {
        UuidKey other = (UuidKey)o;
        return other.uuid.equals(this.uuid);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return uuid.hashCode();
    }

    @Override
    public void a(MessageDigest messageDigest) {
      throw new UnsupportedOperationException("Not implemented");
    }
  }

  static class DelayTarget extends com.bumptech.glide.f.b.g<Bitmap> {
    private final Handler handler;
    /**
     * The frame index reported to FrameCallback when this target becomes current.
     */
    private final int index;
    private final long targetTime;

    /**
     * Null until the request delivers a bitmap, so getCurrentFrame can return null for a target
     * that is still pending.
     */
    private Bitmap resource;

    public DelayTarget(Handler handler, int index, long targetTime) {
      this.handler = handler;
      this.index = index;
      this.targetTime = targetTime;
    }

    public Bitmap getResource() {
      return resource;
    }

    // Keeps the frame and delivers it to the handler at its scheduled time
    @Override
    public void a(Bitmap resource, 
        com.bumptech.glide.f.a.c<? super Bitmap> glideAnimation) {
      this.resource = resource;
      Message msg = handler.obtainMessage(1, this);
      handler.sendMessageAtTime(msg, targetTime);
    }
  }

  public interface FrameCallback {
    void onFrameReady(int index);
  }

  private class FrameLoaderCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
      // Message 1 carries a frame that is due and is consumed here. Message 2 passes its target to
      // i.a and, like any other message, returns false.
      if (msg.what == 1) {
        DelayTarget target = (DelayTarget) msg.obj;
        onFrameReady(target);
        return true;
      } else if (msg.what == 2) {
        DelayTarget target = (DelayTarget) msg.obj;
        com.bumptech.glide.i.a(target);
      }
      return false;
    }
  }
}
