/*
 * Parses an unpacked gift-effect folder into a GiftAni: each entry whose name contains "actor"
 * becomes an Actor built from its config.json, and a file whose name contains "mp3" supplies the
 * top-level sound path. Frame entries in the config expand into an ordered list of image paths
 * named "frame" plus an index, optionally with a linearly interpolated alpha. Failures are printed
 * or swallowed and the GiftAni is returned with whatever was set, so null actors signals a failed
 * parse.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftEffectAnalyzer {
    /**
     * One frame: an image path plus an alpha that balpha marks as taken from the config.
     */
    public class Frame {
        public String img_path;
        public boolean balpha = false;
        public int alpha = 255;
    }

    /**
     * Playback state for one actor; frameRate is later used as each frame's display time in
     * milliseconds, duration as the delay between play counts, and times counts plays against
     * repeat.
     */
    public class Actor {
        public ArrayList<String> sound     = new ArrayList<String>();
        public int               frameRate;
        public int               indexFrame;
        public long              stateTimeFrame;
        public long              duration;
        public int               repeat;
        public ArrayList<Frame>  frameBmps = null;
        public int               width     = 0;
        public int               times;
        public long              playedTime;

        public Actor () {
            frameBmps = new ArrayList<Frame>();
            init();
        }

        /**
         * The constructor calls this, so a fresh Actor starts with times = 0.
         */
        public void init() {
            indexFrame = 0;
            stateTimeFrame = 0;
            times = 0;
            playedTime = 0;
        }
    }

    public static class GiftAni {
        public ArrayList<Actor> actors;
        public String           sound_path;
        public String           from_who;
        public int              gid;
        public boolean          looping = false;
    }

    public GiftAni analyzeResourceFile(String resource_path) {
        GiftAni gAni = new GiftAni();
        ArrayList<Actor> actorlist = new ArrayList<Actor>();

        GiftAni result = gAni;
        File folder = new File(resource_path);
        String sound_dir = "";
        try {
            // listFiles() returns null for a path that is not a readable directory, and the
            // NullPointerException is caught below; its order is not guaranteed, which decides
            // which actor comes first.
            for (int j = 0; j < folder.listFiles().length; j++) {
                File file = folder.listFiles()[j];
                if (file.getName().contains("actor")) {
                    String path = file.getAbsolutePath();

                    Actor actor = new Actor();
                    File actor_file = new File(file.getAbsolutePath() + File.separator + "config.json");
                    FileInputStream fis = null;
                    byte[] buffer = new byte[0];
                    // Without config.json the buffer stays empty and the actor is still added,
                    // with no frames and zeroed settings.
                    if (actor_file.exists()) {
                        fis = new FileInputStream(actor_file);

                        buffer = new byte[(int) actor_file.length()];
                        int off = 0;
                        int n;
                        // read may return fewer bytes than asked, so this loops until the buffer
                        // is full or the stream ends.
                        while (off < buffer.length && (n = fis.read(buffer, off, buffer.length - off)) > 0) {
                            off += n;
                        }
                        fis.close();
                    }
                    String jsonString = new String(buffer, StandardCharsets.UTF_8);

                    if (actor_file.exists()) {
                        // A missing required key throws and abandons the whole folder, not just
                        // this actor, leaving actors null.
                        JSONObject configJson = new JSONObject(jsonString);
                        actor.frameRate = configJson.getInt("framerate");
                        actor.duration = configJson.getInt("duration");
                        actor.repeat = configJson.getInt("repeat");
                        JSONArray frames = configJson.getJSONArray("frames");
                        for (int k = 0; k < frames.length(); k++) {
                            int min_idx = frames.getJSONObject(k).getInt("min");
                            int max_idx = frames.getJSONObject(k).getInt("max");

                            int from_alpha = 255;
                            int to_alpha = 255;
                            boolean balpha = false;
                            if (frames.getJSONObject(k).has("alpha")) {
                                JSONObject alphaJson = frames.getJSONObject(k).getJSONObject("alpha");
                                from_alpha = alphaJson.getInt("from");
                                to_alpha = alphaJson.getInt("to");
                                balpha = true;
                            }

                            // A single index is added once, without alpha even when the entry has
                            // one, or repeat times with alpha stepping from "from" towards "to".
                            if (min_idx == max_idx) {
                                String img_path = path + File.separator + "frame" + min_idx;
                                Frame f = new Frame();
                                f.img_path = img_path;
                                int frame_count = 1;
                                if (frames.getJSONObject(k).has("repeat")) {
                                    frame_count = frames.getJSONObject(k).getInt("repeat");
                                    for (int r = 0; r < frame_count; r++) {
                                        Frame f_temp = new Frame();
                                        f_temp.img_path = img_path;

                                        if(balpha){
                                            f_temp.balpha = true;
                                            // r runs from 0 to count - 1, so the last copy stops a
                                            // step short of "to": from 0, to 255, repeat 4 gives
                                            // 0, 63, 127, 191.
                                            f_temp.alpha = from_alpha + r*(to_alpha-from_alpha)/frame_count;
                                        }

                                        actor.frameBmps.add(f_temp);
                                    }
                                } else {
                                    actor.frameBmps.add(f);
                                }

                            } else {
                                // The range is inclusive; with min above max nothing is added.
                                for (int i = min_idx; i <= max_idx; i++) {
                                    String img_path = path + File.separator + "frame" + i;
                                    Frame f = new Frame();
                                    f.img_path = img_path;

                                    if (balpha) {
                                        f.balpha = true;
                                        // This loop only runs when min < max, so the divisor is
                                        // positive; for min 1, max 5, from 0, to 255, frame 3 gets
                                        // 2 · 255 / 4 = 127 and frame 5 gets exactly 255.
                                        f.alpha = from_alpha + (i - min_idx) * (to_alpha - from_alpha) / (max_idx - min_idx);
                                    }

                                    actor.frameBmps.add(f);
                                }
                            }
                        }

                        if (configJson.has("sound")) {
                            JSONArray sounds = configJson.getJSONArray("sound");
                            for (int k = 0; k < sounds.length(); k++) {
                                String src = sounds.getJSONObject(k).getString("src");
                                String sound_file = path + File.separator + src;
                                sounds.getJSONObject(k).getInt("start");
                                actor.sound.add(sound_file);
                            }
                        }
                    }
                    actorlist.add(actor);
                } else if (file.getName().contains("mp3")) {
                    // When several names contain "mp3", the last one listed wins.
                    sound_dir = file.getAbsolutePath();
                }
            }

            // Reached only after every entry parsed; any exception skips it and leaves actors and
            // sound_path null.
            gAni.actors = actorlist;
            gAni.sound_path = sound_dir;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {

        }

        return result;
    }
}
