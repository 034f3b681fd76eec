/*
 * Plays a cached gift effect on one ImageView as frame animation with sound, using only a gift's
 * first actor. start(id) waits for the "video_effect" asset, then posts START_EFFECT so
 * startEffect runs on the handler's thread. A new id is parsed from its cache folder and its
 * frames decoded on a background thread, which posts ANIMATION_START to show and sound it and a
 * delayed ANIMATION_AGAIN that counts plays until repeat is reached. canShow stays false from
 * start until the effect finishes, fails or reset is called.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.util.AssetsPreLoader;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GiftEffectHelper {

    public static final int MESSAGE_WHAT_ANIMATION_AGAIN = 1000;

    public static final int MESSAGE_WHAT_ANIMATION_START = 1002;

    public static final int MESSAGE_WHAT_START_EFFECT = 1003;

    public static final int MESSAGE_WHAT_DOWNLOAD_EFFECT_ERROR = 1004;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * helper, so all message handling runs there.
     */
    private Handler handler = new MyHandler();

    /**
     * Id awaiting the asset callback; a repeat start with the same id is ignored while it waits,
     * and 0 means nothing is pending.
     */
    private int prepare_gid;

    /**
     * Id whose frames are held in animation; set to 0 after a failed parse so the same id is
     * parsed again next time.
     */
    private int gid;

    private boolean canShow = true;

    private ImageView imageView;
    private AnimationDrawable animation;
    private GiftEffectAnalyzer.GiftAni giftAni;

    private GiftEffectAnalyzer giftEffectAnalyzer = new GiftEffectAnalyzer();
    private GiftEffectMusicManager musicManager = GiftEffectMusicManager.getInstance();

    public boolean isCanShow() {
        return canShow;
    }

    public GiftEffectHelper(ImageView iv) {
        imageView = iv;
    }

    /**
     * canShow is cleared even when the id is already pending and the call returns early.
     */
    public void start(int id) {
        canShow = false;
        if (prepare_gid == id) {
            return;
        }
        prepare_gid = id;
        AssetsPreLoader.INSTANCE.getAsset("video_effect", new Function1<AssetsPreLoader.Asset, Unit>(){

            @Override
            public Unit invoke(AssetsPreLoader.Asset asset) {
                Message message = Message.obtain();
                message.what = MESSAGE_WHAT_START_EFFECT;
                message.arg1 = id;
                handler.sendMessage(message);
                return null;
            }
        });
    }

    private void startEffect(int giftId) {
        prepare_gid = 0;
        handler.removeMessages(MESSAGE_WHAT_ANIMATION_AGAIN);
        if (imageView != null && imageView.getDrawable() != null) {
            // Assumes any drawable on the view is an AnimationDrawable set by this helper.
            AnimationDrawable drawable =  (AnimationDrawable) imageView.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
        }

        if(gid != giftId){
            // Old frames are detached from the view before recycling so nothing draws a recycled
            // bitmap; each frame must be a BitmapDrawable.
            final AnimationDrawable oldAnimation = animation;
            if(oldAnimation!=null){
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                animation = null;
                // Recycle the previous gift's frame bitmaps off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            for (int i = 0; i < oldAnimation.getNumberOfFrames(); i++) {
                                Bitmap bitmap = ((BitmapDrawable)oldAnimation.getFrame(i)).getBitmap();
                                bitmap.recycle();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        if (gid != giftId) {
            gid = giftId;
            giftAni = null;
            // Gift folders sit directly under the shared cache directory, named by gift id.
            String resource_path = FileDirs.INSTANCE.getCacheDir().getAbsolutePath() + File.separator + giftId;
            GiftEffectAnalyzer.GiftAni cur_gift = giftEffectAnalyzer.analyzeResourceFile(resource_path);
            giftAni = cur_gift;
            doStartAnimation(cur_gift);
        } else {
            // The kept animation is replayed with times starting at 1: with repeat 3 and duration
            // 2000, checks at 2 s and 4 s raise times to 2 and 3, and the one at 6 s clears the
            // view.
            giftAni.actors.get(0).times = 1;
            Message message = Message.obtain();
            message.what = MESSAGE_WHAT_ANIMATION_START;
            handler.sendMessage(message);
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ANIMATION_AGAIN, giftAni.actors.get(0).duration);
        }
    }

    /**
     * Cancels every queued message and stops playback, then drops the view and the analyzer, which
     * nothing here recreates.
     */
    public void reset() {
        canShow = true;
        handler.removeCallbacksAndMessages(null);
        if (imageView != null && imageView.getDrawable() != null) {
            AnimationDrawable drawable =  (AnimationDrawable) imageView.getDrawable();
            imageView.setImageDrawable(null);
            musicManager.stop();
            drawable.stop();
        }

        imageView = null;
        giftEffectAnalyzer = null;
    }

    private Bitmap getImgFromLocal(String localPath) {
        Bitmap btp = null;
        File file = new File(localPath);
        if (file.exists()) {
            btp = BitmapFactory.decodeFile(localPath);
        }
        return btp;
    }

    private void doStartAnimation(GiftEffectAnalyzer.GiftAni gift) {
        // An empty or failed parse releases canShow and zeroes gid.
        if (gift == null
                || gift.actors == null
                || gift.actors.size() == 0) {
            canShow = true;
            gid = 0;
            return;
        }
        final GiftEffectAnalyzer.Actor actor = gift.actors.get(0);
        if (actor.frameBmps == null
                || actor.frameBmps.size() == 0) {
            canShow = true;
            gid = 0;
            return;
        }

        final AnimationDrawable newAnimation = new AnimationDrawable();
        // animation is assigned before frames load so a later gift change can recycle it; START is
        // posted only after every frame is added.
        animation = newAnimation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < actor.frameBmps.size(); i++) {
                    GiftEffectAnalyzer.Frame current_frame = actor.frameBmps.get(i);
                    Bitmap frame = getImgFromLocal(current_frame.img_path);
                    newAnimation.addFrame(new BitmapDrawable(frame), actor.frameRate);
                }

                // Multi-play gifts loop the drawable and rely on ANIMATION_AGAIN to stop it; a
                // single play halts on its last frame.
                if (actor.repeat > 1) {
                    newAnimation.setOneShot(false);
                } else {
                    newAnimation.setOneShot(true);
                }
                actor.times++;
                handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ANIMATION_AGAIN, actor.duration);
                Message message = Message.obtain();
                message.what = MESSAGE_WHAT_ANIMATION_START;
                handler.sendMessage(message);
            }
        }).start();
    }

    class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 控制动画播放次
                    case MESSAGE_WHAT_ANIMATION_AGAIN:
                        try {
                            // Each tick counts one play of duration ms; when times reaches repeat
                            // the effect is torn down and canShow released.
                            if (giftAni.actors.get(0).times == giftAni.actors.get(0).repeat) {
                                canShow = true;
                                AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
                                if (drawable != null) {
                                    drawable.stop();
                                }
                                imageView.setImageDrawable(null);
                                musicManager.stop();
                            } else {
                                giftAni.actors.get(0).times++;
                                handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ANIMATION_AGAIN, giftAni.actors.get(0).duration);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case MESSAGE_WHAT_ANIMATION_START:
                        // These checks drop a start arriving after reset or after a failed parse
                        // left animation null.
                        if (animation != null && imageView != null) {
                            imageView.setImageDrawable(animation);
                            animation.start();
                            for (int i = 0; i < giftAni.actors.get(0).sound.size(); i++) {
                                // Every sound goes to the shared player with repeat - 1 as its
                                // replay count.
                                musicManager.startLocalMusic(giftAni.actors.get(0).sound.get(i), giftAni.actors.get(0).repeat - 1);
                            }
                        }
                        break;

                    case MESSAGE_WHAT_START_EFFECT:
                        int giftId = msg.arg1;
                        startEffect(giftId);
                        break;
                    case MESSAGE_WHAT_DOWNLOAD_EFFECT_ERROR:
                        // Releases the pending id so the same gift can be requested again.
                        canShow = true;
                        prepare_gid = 0;
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
