/*
 * Static helpers that read locale values from a Context, build a hyphen-free id from DeviceId, and
 * decide a round's GameResult from a GameSession. checkGameStatus works on local copies of the
 * session's three counts, so the session's own fields are not changed by it.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtils {
    public static boolean isChinese(Context context){
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Matches any language code that starts or ends with zh.
        if(language.endsWith("zh") || language.startsWith("zh"))
            return true;
        else
            return false;
    }

    public static boolean isIndia(Context context){
        String country = getCountry(context);
        if(TextUtils.equals(country, "IN") || TextUtils.equals(country, "in"))
            return true;
        else
            return false;
    }

    public static String getLanguage(Context context){
        String language = null;
        try {
            language = context.getResources().getConfiguration().locale.getLanguage();
            // An empty code becomes en-us, and an exception leaves null as the return value.
            if(TextUtils.isEmpty(language)){
                language = "en-us";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return language;
    }

    public static String getCountry(Context context){
        String country = null;
        try {
            country = context.getResources().getConfiguration().locale.getCountry();
            // An empty country becomes unknow, which is then lowercased like any other value.
            if(TextUtils.isEmpty(country)){
                country = "unknow";
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return country.toLowerCase();
    }
    public static String getUuid(Context context){
        DeviceId deviceId = new DeviceId(context);
        // Removes every hyphen from the string form of the DeviceId id.
        return deviceId.getId().toString().replaceAll("-", "");
    }

    public static GameResult checkGameStatus(GameSession session) {
        // 减去已被投出的玩家，统计各身份剩余人数
        int pmnum = session.pmnum;
        int wdnum = session.wdnum;
        int bbnum = session.bbnum;

        for (PlayerInfo player : session.playerList) {
            // Only players with istou equal to 1 reduce the count for their type 1, 2 or 3. Any
            // other type changes nothing.
            if (player.istou == 1) {
                if (player.type == 1) {
                    pmnum--;
                } else if (player.type == 2) {
                    wdnum--;
                } else if (player.type == 3) {
                    bbnum--;
                }
            }
        }
        // Example: counts 4, 1, 1 with the one type-2 player voted out give t = 5 and wdnum = 0,
        // so pmying. Counts 2, 1, 0 with one type-1 player out give t = 1, so wdying.
        int t = pmnum + bbnum;
        if (t > 1) {
            if (wdnum > 0) {
                return GameResult.jixu;
            } else {
                return GameResult.pmying;
            }
        } else if (t == 1) {
            return GameResult.wdying;
        } else {
            return GameResult.wdying;
        }
    }
}
