/*
 * Supplies an avatar demo's catalog of selectable face and hair features and its control events,
 * turning both into EffectManager.EffectMsg objects under one message id. The constructor parses a
 * JSON array held in a constant with Gson. A custom deserializer maps each "type" string to a
 * PrefabType, and the resulting Prefab list is exposed as a Flowable. Prefab.getMsg and
 * AvatarEvent.getMsg both stamp AVATAR_MSG_ID and differ only in how they fill the remaining
 * message arguments. The four boolean flags are plain public state with no logic attached in this
 * class.
 */
package com.bytedance.labcv.demo.model.avatar;

import com.bytedance.labcv.demo.v4.effect.EffectManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.core.Flowable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Each instance parses the catalog on its own, so instances share only the static JSON text and
 * AVATAR_MSG_ID.
 */
public class AvatarModel{
    /**
     * Feature switches; as primitive booleans they start false in every new instance.
     */
    public boolean customizeEnabled;
    public boolean fullBodyDrivenEnabled;
    public boolean halfBodyDrivenEnabled;
    public boolean animojiEnabled;

    /**
     * Catalog with one JSON object per prefab, grouped by type and then by tag. Keys must match
     * Prefab's field names because Gson binds them by name, and each type string must equal some
     * PrefabType val or that entry's type ends up null. Values run from 600 to 678 but not in
     * array order: tag-2 eyes use 674-678 after face shapes 668-673. Glasses reuse 621-626 for
     * both tags, so value alone does not pick out a single entry.
     */
    private static final String json = "[\n" +
            "  { \"name\": \"LONG_MIDPOINT\", \"value\": 600, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_LONG_MIDPOINT\" },\n" +
            "  { \"name\": \"MIDPOINT\", \"value\": 601, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_MIDPOINT\" },\n" +
            "  { \"name\": \"SHORT_HAIR\", \"value\": 602, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_SHORT_HAIR\" },\n" +
            "  { \"name\": \"AIRPLANE\", \"value\": 603, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_AIRPLANE\" },\n" +
            "  { \"name\": \"FLUFFY_LONG\", \"value\": 604, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_FLUFFY_LONG\" },\n" +
            "  { \"name\": \"DIAGONAL_SPLIT\", \"value\": 605, \"type\": \"HAIRSTYLE\", \"tag\": 1, \"icon\": \"BOY_HAIRSTYLE_DIAGONAL_SPLIT\" },\n" +
            "  { \"name\": \"BOBO_BANGS\", \"value\": 606, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_BOBO_BANGS\" },\n" +
            "  { \"name\": \"BOBO\", \"value\": 607, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_BOBO\" },\n" +
            "  { \"name\": \"LONG_CURL_BANGS\", \"value\": 608, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_LONG_CURL_BANGS\" },\n" +
            "  { \"name\": \"LONG_CURLS\", \"value\": 609, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_LONG_CURLS\" },\n" +
            "  { \"name\": \"LONG_STRAIGHT_BANGS\", \"value\": 610, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_LONG_STRAIGHT_BANGS\" },\n" +
            "  { \"name\": \"LONG_STRAIGHT\", \"value\": 611, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_LONG_STRAIGHT\" },\n" +
            "  { \"name\": \"SINGLE_PONYTAIL_BANGS\", \"value\": 612, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_SINGLE_PONYTAIL_BANGS\" },\n" +
            "  { \"name\": \"SINGLE_PONYTAIL\", \"value\": 613, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_SINGLE_PONYTAIL\" },\n" +
            "  { \"name\": \"SHORT_HAIR\", \"value\": 614, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_SHORT_HAIR\" },\n" +
            "  { \"name\": \"DOUBLE_PONYTAIL_BANGS\", \"value\": 615, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_DOUBLE_PONYTAIL_BANGS\" },\n" +
            "  { \"name\": \"DOUBLE_PONYTAIL\", \"value\": 616, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_DOUBLE_PONYTAIL\" },\n" +
            "  { \"name\": \"MEDIUM_LENGTH_BANGS\", \"value\": 617, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_MEDIUM_LENGTH_BANGS\" },\n" +
            "  { \"name\": \"MEDIUM_LENGTH\", \"value\": 618, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_MEDIUM_LENGTH\" },\n" +
            "  { \"name\": \"MEDIUM_LENGTH_STRAIGHT_BANGS\", \"value\": 619, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_MEDIUM_LENGTH_STRAIGHT_BANGS\" },\n" +
            "  { \"name\": \"MEDIUM_LENGTH_STRAIGHT\", \"value\": 620, \"type\": \"HAIRSTYLE\", \"tag\": 2, \"icon\": \"GIRL_HAIRSTYLE_MEDIUM_LENGTH_STRAIGHT\" },\n" +
            "\n" +
            "  { \"name\": \"BLACK_FRAME_ROUND\", \"value\": 621, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_BLACK_FRAME_ROUND\" },\n" +
            "  { \"name\": \"BLACK_FRAME_SQUARE\", \"value\": 622, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_BLACK_FRAME_SQUARE\" },\n" +
            "  { \"name\": \"LIGHT_FRAME_ROUND\", \"value\": 623, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_LIGHT_FRAME_ROUND\" },\n" +
            "  { \"name\": \"LIGHT_FRAME_SQUARE\", \"value\": 624, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_LIGHT_FRAME_SQUARE\" },\n" +
            "  { \"name\": \"SUNGLASSES_ROUND\", \"value\": 625, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_SUNGLASSES_ROUND\" },\n" +
            "  { \"name\": \"SUNGLASSES_SQUARE\", \"value\": 626, \"type\": \"GLASSES\", \"tag\": 1, \"icon\": \"GLASSES_SUNGLASSES_SQUARE\" },\n" +
            "  { \"name\": \"BLACK_FRAME_ROUND\", \"value\": 621, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_BLACK_FRAME_ROUND\" },\n" +
            "  { \"name\": \"BLACK_FRAME_SQUARE\", \"value\": 622, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_BLACK_FRAME_SQUARE\" },\n" +
            "  { \"name\": \"LIGHT_FRAME_ROUND\", \"value\": 623, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_LIGHT_FRAME_ROUND\" },\n" +
            "  { \"name\": \"LIGHT_FRAME_SQUARE\", \"value\": 624, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_LIGHT_FRAME_SQUARE\" },\n" +
            "  { \"name\": \"SUNGLASSES_ROUND\", \"value\": 625, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_SUNGLASSES_ROUND\" },\n" +
            "  { \"name\": \"SUNGLASSES_SQUARE\", \"value\": 626, \"type\": \"GLASSES\", \"tag\": 2, \"icon\": \"GLASSES_SUNGLASSES_SQUARE\" },\n" +
            "\n" +
            "  { \"name\": \"EIGHT_CHARACTER_BEARD\", \"value\": 627, \"type\": \"MOUSTACHE\", \"tag\": 1, \"icon\": \"BOY_MOUSTACHE_BAZI_BEARD\" },\n" +
            "  { \"name\": \"CIRCLE_BEARD\", \"value\": 628, \"type\": \"MOUSTACHE\", \"tag\": 1, \"icon\": \"BOY_MOUSTACHE_CIRCLE_BEARD\" },\n" +
            "  { \"name\": \"BEARD\", \"value\": 629, \"type\": \"MOUSTACHE\", \"tag\": 1, \"icon\": \"BOY_MOUSTACHE_BEARD\" },\n" +
            "  { \"name\": \"CHIN_BEARD\", \"value\": 630, \"type\": \"MOUSTACHE\", \"tag\": 1, \"icon\": \"BOY_MOUSTACHE_CHIN_BEARD\" },\n" +
            "\n" +
            "  { \"name\": \"CURVED_EYEBROWS\", \"value\": 631, \"type\": \"EYEBROW\", \"tag\": 1, \"icon\": \"BOY_EYEBROW_CURVED_EYEBROWS\" },\n" +
            "  { \"name\": \"SWORD_EYEBROWS\", \"value\": 632, \"type\": \"EYEBROW\", \"tag\": 1, \"icon\": \"BOY_EYEBROW_SWORD_EYEBROWS\" },\n" +
            "  { \"name\": \"SICKLE_EYEBROWS\", \"value\": 633, \"type\": \"EYEBROW\", \"tag\": 1, \"icon\": \"BOY_EYEBROW_SICKLE_EYEBROWS\" },\n" +
            "  { \"name\": \"THICK_STRAIGHT_EYEBROWS\", \"value\": 634, \"type\": \"EYEBROW\", \"tag\": 1, \"icon\": \"BOY_EYEBROW_THICK_STRAIGHT_EYEBROWS\" },\n" +
            "\n" +
            "  { \"name\": \"RAISED_EYEBROWS\", \"value\": 635, \"type\": \"EYEBROW\", \"tag\": 2, \"icon\": \"GIRL_EYEBROW_RAISED_EYEBROWS\" },\n" +
            "  { \"name\": \"CURVED_EYEBROWS\", \"value\": 636, \"type\": \"EYEBROW\", \"tag\": 2, \"icon\": \"GIRL_EYEBROW_CURVED_EYEBROWS\" },\n" +
            "  { \"name\": \"SWORD_EYEBROWS\", \"value\": 637, \"type\": \"EYEBROW\", \"tag\": 2, \"icon\": \"GIRL_EYEBROW_SWORD_EYEBROWS\" },\n" +
            "  { \"name\": \"FLAT_EYEBROWS\", \"value\": 638, \"type\": \"EYEBROW\", \"tag\": 2, \"icon\": \"GIRL_EYEBROW_FLAT_EYEBROWS\" },\n" +
            "  { \"name\": \"POOR_EYEBROWS\", \"value\": 639, \"type\": \"EYEBROW\", \"tag\": 2, \"icon\": \"GIRL_EYEBROW_POOR_EYEBROWS\" },\n" +
            "  \n" +
            "  { \"name\": \"PEACH_BLOSSOM_EYES\", \"value\": 640, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_PEACH_BLOSSOM_EYES\" },\n" +
            "  { \"name\": \"DROOPING_EYES\", \"value\": 641, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_DROOPING_EYES\" },\n" +
            "  { \"name\": \"SLENDER_EYES\", \"value\": 642, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_SLENDER_EYES\" },\n" +
            "  { \"name\": \"BIG_EYES\", \"value\": 643, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_BIG_EYES\" },\n" +
            "  { \"name\": \"SMALL_EYES\", \"value\": 644, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_SMALL_EYES\" },\n" +
            "  { \"name\": \"PHOENIX_EYES\", \"value\": 645, \"type\": \"EYE\", \"tag\": 1, \"icon\": \"BOY_EYE_PHOENIX_EYES\" },\n" +
            "  \n" +
            "  { \"name\": \"PEACH_BLOSSOM_EYES\", \"value\": 674, \"type\": \"EYE\", \"tag\": 2, \"icon\": \"GIRL_EYE_PEACH_BLOSSOM_EYES\" },\n" +
            "  { \"name\": \"DROOPING_EYES\", \"value\": 675, \"type\": \"EYE\", \"tag\": 2, \"icon\": \"GIRL_EYE_DROOPING_EYES\" },\n" +
            "  { \"name\": \"SMILING_EYES\", \"value\": 676, \"type\": \"EYE\", \"tag\": 2, \"icon\": \"GIRL_EYE_SMILING_EYES\" },\n" +
            "  { \"name\": \"BIG_EYES\", \"value\": 677, \"type\": \"EYE\", \"tag\": 2, \"icon\": \"GIRL_EYE_BIG_EYES\" },\n" +
            "  { \"name\": \"DANFENG_EYES\", \"value\": 678, \"type\": \"EYE\", \"tag\": 2, \"icon\": \"GIRL_EYE_DANFENG_EYES\" },\n" +
            "\n" +
            "  { \"name\": \"BROAD_NOSE\", \"value\": 651, \"type\": \"NOSE\", \"tag\": 1, \"icon\": \"BOY_NOSE_BROAD_NOSE\" },\n" +
            "  { \"name\": \"ALICE_NOSE\", \"value\": 652, \"type\": \"NOSE\", \"tag\": 1, \"icon\": \"BOY_NOSE_ALICE_NOSE\" },\n" +
            "  { \"name\": \"THIN_NOSE\", \"value\": 653, \"type\": \"NOSE\", \"tag\": 1, \"icon\": \"BOY_NOSE_THIN_NOSE\" },\n" +
            "  { \"name\": \"MIDDLE_NOSE\", \"value\": 654, \"type\": \"NOSE\", \"tag\": 1, \"icon\": \"BOY_NOSE_MIDDLE_NOSE\" },\n" +
            "\n" +
            "  { \"name\": \"BROAD_NOSE\", \"value\": 655, \"type\": \"NOSE\", \"tag\": 2, \"icon\": \"GIRL_NOSE_BROAD_NOSE\" },\n" +
            "  { \"name\": \"ALICE_NOSE\", \"value\": 656, \"type\": \"NOSE\", \"tag\": 2, \"icon\": \"GIRL_NOSE_ALICE_NOSE\" },\n" +
            "  { \"name\": \"THIN_NOSE\", \"value\": 657, \"type\": \"NOSE\", \"tag\": 2, \"icon\": \"GIRL_NOSE_THIN_NOSE\" },\n" +
            "  { \"name\": \"MIDDLE_NOSE\", \"value\": 658, \"type\": \"NOSE\", \"tag\": 2, \"icon\": \"GIRL_NOSE_MIDDLE_NOSE\" },\n" +
            "\n" +
            "  { \"name\": \"BIG_MOUTH\", \"value\": 659, \"type\": \"MOUTH\", \"tag\": 1, \"icon\": \"BOY_MOUTH_BIG_MOUTH\"  },\n" +
            "  { \"name\": \"SMALL_MOUTH\", \"value\": 660, \"type\": \"MOUTH\", \"tag\": 1, \"icon\": \"BOY_MOUTH_SMALL_MOUTH\"  },\n" +
            "  { \"name\": \"THIN_LIPS\", \"value\": 661, \"type\": \"MOUTH\", \"tag\": 1, \"icon\": \"BOY_MOUTH_THIN_LIPS\"  },\n" +
            "  { \"name\": \"THICK_LIPS\", \"value\": 662, \"type\": \"MOUTH\", \"tag\": 1, \"icon\": \"BOY_MOUTH_THICK_LIPS\"  },\n" +
            "\n" +
            "  { \"name\": \"STANDARD_LIPS\", \"value\": 663, \"type\": \"MOUTH\", \"tag\": 2, \"icon\": \"GIRL_MOUTH_STANDARD_LIPS\"  },\n" +
            "  { \"name\": \"BIG_MOUTH\", \"value\": 664, \"type\": \"MOUTH\", \"tag\": 2, \"icon\": \"GIRL_MOUTH_BIG_MOUTH\"  },\n" +
            "  { \"name\": \"CHERRY_MOUTH\", \"value\": 665, \"type\": \"MOUTH\", \"tag\": 2, \"icon\": \"GIRL_MOUTH_CHERRY_MOUTH\"  },\n" +
            "  { \"name\": \"THICK_LIPS\", \"value\": 666, \"type\": \"MOUTH\", \"tag\": 2, \"icon\": \"GIRL_MOUTH_THICK_LIPS\"  },\n" +
            "  { \"name\": \"THIN_LIPS\", \"value\": 667, \"type\": \"MOUTH\", \"tag\": 2, \"icon\": \"GIRL_MOUTH_THIN_LIPS\"  },\n" +
            "\n" +
            "  { \"name\": \"FAT\", \"value\": 668, \"type\": \"FACE_SHAPE\", \"tag\": 1, \"icon\": \"BOY_FACE_SHAPE_FAT\"   },\n" +
            "  { \"name\": \"MEDIUM\", \"value\": 669, \"type\": \"FACE_SHAPE\", \"tag\": 1, \"icon\": \"BOY_FACE_SHAPE_MEDIUM\" },\n" +
            "  { \"name\": \"THIN\", \"value\": 670, \"type\": \"FACE_SHAPE\", \"tag\": 1, \"icon\": \"BOY_FACE_SHAPE_THIN\"   },\n" +
            "\n" +
            "  { \"name\": \"FAT\", \"value\": 671, \"type\": \"FACE_SHAPE\", \"tag\": 2, \"icon\": \"GIRL_FACE_SHAPE_FAT\"  },\n" +
            "  { \"name\": \"MEDIUM\", \"value\": 672, \"type\": \"FACE_SHAPE\", \"tag\": 2, \"icon\": \"GIRL_FACE_SHAPE_MEDIUM\"  },\n" +
            "  { \"name\": \"THIN\", \"value\": 673, \"type\": \"FACE_SHAPE\", \"tag\": 2, \"icon\": \"GIRL_FACE_SHAPE_THIN\"  }\n" +
            "]";

    /**
     * One selectable feature as read from the catalog; being Comparable on value, a sorted list of
     * mixed types orders by id, e.g. NOSE 651 comes before tag-2 EYE 674 even though the eye
     * appears earlier in the array.
     */
    public static class Prefab implements Comparable<Prefab>{
        /**
         * Builds a prefab directly from its parts; the catalog path does not need this, since Gson
         * fills the public fields by matching JSON keys to their names.
         */
        public Prefab(String name, int value, PrefabType type, String icon, int tag) {
            this.name = name;
            this.value = value;
            this.type = type;
            this.icon = icon;
            this.tag = tag;
        }
        public String name;
        /**
         * Catalog id, sent as the third EffectMsg argument by getMsg and the only field compareTo
         * looks at.
         */
        public int value;
        /**
         * Null when the JSON type string matched no PrefabType, because the deserializer returns
         * null in that case.
         */
        public PrefabType type;
        public String icon;
        public int tag;//1 for male, 2 for female

        /**
         * Comma-joined fields with a trailing comma, e.g.
         * "BOBO,607,HAIR_STYLE,GIRL_HAIRSTYLE_BOBO,2,"; type prints its enum constant name, not
         * the JSON string it was read from.
         */
        public String toString(){
            return name + "," + value + "," + type + "," + icon + "," + tag + ",";
        }

        /**
         * Wraps this choice in a message on AVATAR_MSG_ID with the fixed 666 as the second
         * argument and value as the third; the tag-1 and tag-2 glasses entries that share a value
         * therefore yield messages with equal arguments.
         */
        public EffectManager.EffectMsg getMsg(){
            return new EffectManager.EffectMsg(AvatarModel.AVATAR_MSG_ID, 666L, value, "");
        }
        @Override
        public int compareTo(Prefab o) {
            // Subtraction cannot overflow for catalog values, which stay within 600-678; e.g. 621
            // against 626 gives -5, so 621 sorts first. The duplicated glasses values compare as
            // 0, so a stable sort such as Collections.sort keeps those pairs in array order.
            return this.value - o.value;
        }
    }
    /**
     * Emits the parsed prefabs in JSON array order; each new subscription iterates again over the
     * same list built once in the constructor.
     */
    public Flowable<Prefab> prefabs;

    /**
     * Control signals for the avatar effect, each with a distinct id from 100 to 112 that getMsg
     * sends. Declaration order does not follow the ids, so arg, not ordinal(), is the number to
     * rely on.
     */
    public enum AvatarEvent{
        RESET(111),CONTINUE(112),
        MojiOn(100), MojiOff(101),
        CustomOn(102), CustomOff(103),
        HalfDrivenOn(104), HalfDrivenOff(105),
        FullDrivenOn(106), FullDrivenOff(107), BEGIN(108), NO_FACE(109),
        RESULT(110)
        ;

        public int arg;
        AvatarEvent(int id){
            arg = id;
        }

        /**
         * Puts the event id in the second argument and 0 in the third, the reverse of
         * Prefab.getMsg, which puts the fixed 666 second and the prefab value third.
         */
        public EffectManager.EffectMsg getMsg(){
            return new EffectManager.EffectMsg(AvatarModel.AVATAR_MSG_ID, arg, 0L, "");
        }
    }

    /**
     * Built per instance with the PrefabType adapter registered. Without it, Gson's default enum
     * handling would match type strings against constant names, and "HAIRSTYLE" or "GLASSES" would
     * not map to HAIR_STYLE or GLASS.
     */
    Gson gson  = new GsonBuilder()
            .registerTypeAdapter(PrefabType.class, new PrefabType.deserializer())
            .create();
    /**
     * The anonymous subclass keeps List<Prefab> available at runtime, so Gson creates Prefab
     * elements instead of generic maps.
     */
    TypeToken<List<Prefab>> prefabsToken = new TypeToken<List<Prefab>>(){};

    /**
     * Returns a fresh model on every call, so each call parses the catalog again and the results
     * share no Flowable or flag state.
     */
    public static AvatarModel instance() {
        return new AvatarModel();
    }

    /**
     * Parsing happens eagerly here, so a malformed catalog makes the constructor throw rather than
     * failing a later subscriber.
     */
    public AvatarModel(){
        prefabs = Flowable.fromIterable(gson.fromJson(json, prefabsToken.getType()));
    }

    /**
     * Feature categories; val holds the exact string used in the catalog's type field, which can
     * differ from the constant name, as with GLASS and "GLASSES".
     */
    public enum PrefabType{
        HAIR_STYLE("HAIRSTYLE"),
        GLASS("GLASSES"),
        MOUSTACHE("MOUSTACHE"),
        EYEBROW("EYEBROW"),
        EYE("EYE"),
        NOSE("NOSE"),
        MOUTH("MOUTH"),
        FACE_SHAPE("FACE_SHAPE");

        String val;
        PrefabType(String val){
            this.val = val;
        }

        /**
         * Resolves a catalog type string by a linear search over the eight constants, comparing
         * against val rather than the constant name.
         */
        static class deserializer implements JsonDeserializer<PrefabType>{

            @Override
            public PrefabType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Reads the element as a string and checks each constant in declaration order;
                // e.g. "GLASSES" fails against HAIR_STYLE and matches GLASS on the second pass.
                for (PrefabType value : PrefabType.values()) {
                    if(value.val.equals(json.getAsString())){
                        return value;
                    }
                }
                // No match yields null rather than an exception, so an entry with an unknown type
                // string still becomes a Prefab, with its type field null.
                return null;
            }
        }
    }
    /**
     * Shared id stamped on every message built by Prefab.getMsg and AvatarEvent.getMsg.
     */
    public static final int AVATAR_MSG_ID = 0xf00d;

}
