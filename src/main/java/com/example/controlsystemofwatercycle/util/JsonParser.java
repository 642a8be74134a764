/*
 * Every public method names a bean type and a fresh default. It then delegates either to parse,
 * which reads the whole body as that type, or to parseItem, which first unwraps the envelope's
 * "item" member. Both helpers catch exceptions and return the supplied default, so presenters can
 * read codes on the result without null checks.
 */
package com.example.controlsystemofwatercycle.util;

import com.example.controlsystemofwatercycle.bean.AttendancePersion;
import com.example.controlsystemofwatercycle.bean.ClassEducDetail;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.bean.Weather;
import com.example.controlsystemofwatercycle.json.bean.ClassEducState;
import com.example.controlsystemofwatercycle.json.bean.DicInfo;
import com.example.controlsystemofwatercycle.json.bean.DynamicInfo;
import com.example.controlsystemofwatercycle.json.bean.FeedbackRecodeInfo;
import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;
import com.example.controlsystemofwatercycle.json.bean.PunchCard;
import com.example.controlsystemofwatercycle.json.bean.StartWorkInfo;
import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.example.controlsystemofwatercycle.json.bean.WorkAreaInfo;
import com.example.controlsystemofwatercycle.json.bean.WorkingInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Turns response bodies into beans. Never returns null and never throws: a null, empty or
 * malformed body gives the default object (info code 0, empty lists).
 */
public final class JsonParser {

    /**
     * Gson instances can be used from several threads, so the presenters' io-thread tasks all
     * share this one.
     */
    private static final Gson GSON = new Gson();

    public static LoginInfo parseLoginInfo(String json) {
        return parse(json, LoginInfo.class, new LoginInfo());
    }

    public static StateInfo parseStateInfo(String json) {
        return parse(json, StateInfo.class, new StateInfo());
    }

    public static ClassEducState parseClassEducState(String json) {
        return parse(json, ClassEducState.class, new ClassEducState());
    }

    public static StartWorkInfo parseStartWorkInfo(String json) {
        return parse(json, StartWorkInfo.class, new StartWorkInfo());
    }

    public static PunchCard parsePunchCard(String json) {
        return parse(json, PunchCard.class, new PunchCard());
    }

    public static WorkingInfo parseWorkingInfo(String json) {
        return parse(json, WorkingInfo.class, new WorkingInfo());
    }

    public static WorkAreaInfo parseWorkAreaInfo(String json) {
        return parse(json, WorkAreaInfo.class, new WorkAreaInfo());
    }

    public static MyCreateWorkInfo parseMyCreateWorkInfo(String json) {
        return parse(json, MyCreateWorkInfo.class, new MyCreateWorkInfo());
    }

    public static DynamicInfo parseDynamicInfo(String json) {
        return parse(json, DynamicInfo.class, new DynamicInfo());
    }

    public static DicInfo parseDicInfo(String json) {
        return parse(json, DicInfo.class, new DicInfo());
    }

    public static FeedbackRecodeInfo parseFeedbackRecodeInfo(String json) {
        return parse(json, FeedbackRecodeInfo.class, new FeedbackRecodeInfo());
    }

    /**
     * The weather file is a top-level array.
     */
    public static ArrayList<Weather> parseWeatherList(String json) {
        // Unlike the user and attendance lists, this array is read from the body itself. The
        // TypeToken subclass keeps the element type that erasure would otherwise lose.
        return parse(json, new TypeToken<ArrayList<Weather>>() {}.getType(), new ArrayList<Weather>());
    }

    public static ArrayList<User> parseUserList(String json) {
        // The list sits in the envelope's item member. A body such as {} yields the empty default
        // list.
        return parseItem(json, new TypeToken<ArrayList<User>>() {}.getType(), new ArrayList<User>());
    }

    public static ArrayList<AttendancePersion> parseAttendancePersons(String json) {
        return parseItem(json, new TypeToken<ArrayList<AttendancePersion>>() {}.getType(),
                new ArrayList<AttendancePersion>());
    }

    public static ClassEducDetail parseClassEducDetail(String json) {
        return parseItem(json, ClassEducDetail.class, new ClassEducDetail());
    }

    /**
     * Gson returns null for a null or empty body and throws on malformed JSON. Both cases end in
     * the default, and a parsed object is returned as is.
     */
    private static <T> T parse(String json, Type type, T defaultValue) {
        try {
            T result = GSON.fromJson(json, type);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller builds the default on every call, so each failure returns a new object that
        // the caller may modify.
        return defaultValue;
    }

    /**
     * Reads the envelope's "item" as the given type.
     */
    private static <T> T parseItem(String json, Type type, T defaultValue) {
        try {
            // A body whose top level is not an object, such as an array, throws here and falls
            // back to the default.
            JsonObject envelope = GSON.fromJson(json, JsonObject.class);
            JsonElement item = envelope == null ? null : envelope.get("item");
            // A missing item, or one that is JSON null, gives the default. An item of the wrong
            // shape throws and is caught below.
            T result = item == null ? null : GSON.<T>fromJson(item, type);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
