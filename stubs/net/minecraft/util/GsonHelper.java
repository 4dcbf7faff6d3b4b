// Stand-in for Minecraft 1.20.1's GsonHelper (only what gabeupsp uses).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    /**
     * Minecraft's version abbreviates the value, shows it for arrays and objects too, and tells a
     * missing member from JSON null, so messages here differ.
     */
    private static String typeOf(JsonElement element) {
        if (element == null || element.isJsonNull()) return "null";
        if (element.isJsonArray()) return "an array";
        if (element.isJsonObject()) return "an object";
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) return "a number (" + element + ")";
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()) return "a boolean (" + element + ")";
        return element.toString();
    }

    private static JsonElement required(JsonObject json, String key, String expected) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find " + expected);
        return json.get(key);
    }

    public static String m_13805_(JsonElement element, String name) {
        if (element.isJsonPrimitive()) return element.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + typeOf(element));
    }

    public static String m_13906_(JsonObject json, String key) {
        return m_13805_(required(json, key, "a string"), key);
    }

    public static int m_13897_(JsonElement element, String name) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) return element.getAsInt();
        throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + typeOf(element));
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13897_(json.get(key), key) : fallback;
    }

    public static JsonObject m_13918_(JsonElement element, String name) {
        if (element.isJsonObject()) return element.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + typeOf(element));
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        return m_13918_(required(json, key, "a JsonObject"), key);
    }

    public static JsonArray m_13924_(JsonElement element, String name) {
        if (element.isJsonArray()) return element.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + typeOf(element));
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        return m_13924_(required(json, key, "a JsonArray"), key);
    }
}
