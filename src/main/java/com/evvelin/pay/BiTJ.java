/*
 * Forwards game lifecycle, level, custom-area and currency events to the GameCensus singleton,
 * logging each call first. Every method is static and keeps no state, so no Activity instance is
 * needed. Activation, loading, custom-area, level and recharge-currency events ignore the caller's
 * account and server arguments. They report under MygameLive2d.imei with fixed "0" or "1" strings
 * instead. Role creation, game entry, level logs and the other currency types pass the caller's
 * values through unchanged.
 */
package com.evvelin.pay;

import android.app.Activity;
import android.util.Log;

import com.drarilio.gamecensus.GameCensus;
import com.drarilio.gamecensus.MbsCmd;
import com.evvelin.live2d.MygameLive2d;

public class BiTJ extends Activity{
    /**
     * Of the four arguments only uid is used, and only in the log line; the event carries the
     * device identifier and "1" in the three remaining slots.
     */
    public static void activated(final String uid, final String unm, final String sid, final String snm) {
        Log.e("lixiaoyun","++++++BITJ+++ ++应用激活接口++++++++++++="+uid);
        GameCensus.getInstance().activated(MygameLive2d.imei,"1", "1", "1");
    }

    /**
     * Ignores all four arguments and sends the same device-identifier and "1" payload as
     * activated.
     */
    public static void loading(final String uid, final String unm, final String sid, final String snm) {
        Log.i("lixiaoyun","++++++BITJ+++++loading++++++++++++");
        GameCensus.getInstance().loading(MygameLive2d.imei,"1", "1", "1");

    }

    /**
     * Unlike activated and loading, forwards all six arguments as given, so the event is tied to
     * the caller's account, server and role.
     */
    public static void creatRole(final String uid, final String unm, final String sid, final String snm,final String rid, final String roleName) {
        Log.i("lixiaoyun","++++++BITJ+++++creatRole++++++++++++");
        GameCensus.getInstance().creatRole(uid, unm, sid, snm, rid, roleName);
    }

    /**
     * Same pass-through as creatRole, using the caller's ids and names.
     */
    public static void enterGame(final String uid, final String unm, final String sid, final String snm,final String rid, final String roleName) {
        Log.i("lixiaoyun","++++++BITJ+++++enterGame++++++++++++");
        GameCensus.getInstance().enterGame(uid, unm, sid, snm,rid, roleName);
    }

    public static void customRecordEnter(final String recordCustomId, final String recordCustomName,final String uid, final String unm, final String sid, final String snm,final String roleId, final String roleName) {
        Log.i("lixiaoyun","++++++BITJ+++++customRecordEnter++++++++++++");
        Log.e("lixiaoyun","________customRecordEnter___________recordCustomName="+recordCustomName);
        // Only recordCustomId and recordCustomName reach GameCensus; uid, unm, sid, snm, roleId
        // and roleName are replaced by the device identifier and five "0" strings, and a null name
        // is logged as "null" and still forwarded.
        GameCensus.getInstance().customRecordEnter(recordCustomId, recordCustomName, MygameLive2d.imei,"0", "0", "0", "0", "0");

        //游戏进入自定义区域触发
        //1.recordCustomId 自定义id
        //2.recordCustomName 自定义名称
        //3. 游戏玩家区服信息
        //4.roleId roleName游戏角色信息
    }

    public static void customRecordExit(final String recordCustomId, final String recordCustomName,final String uid, final String unm, final String sid, final String snm, final String roleId,final String roleName) {

        Log.i("lixiaoyun","++++++BITJ+++++customRecordExit++++++++++++");
        Log.e("lixiaoyun","____________customRecordExit_______recordCustomName="+recordCustomName);

        // Builds the same argument list as customRecordEnter, so enter and exit events for one
        // device carry the same identity values.
        GameCensus.getInstance().customRecordExit(recordCustomId, recordCustomName, MygameLive2d.imei,"0", "0", "0", "0", "0");

        //游戏离开自定义区域名称
        //1.recordCustomId 自定义id
        //2.recordCustomName 自定义名称
        //3. 游戏玩家区服信息
        //4.roleId roleName游戏角色信息
    }

    public static void gameLevelBegin(final String uid, final String unm, final String sid, final String snm, final String gameLevelId, final String gameLevelName) {
        //游戏关卡统计开始
        //1.gameLevelId 游戏关卡id
        //2.gameLevelName 游戏关卡登明
        //3. 游戏玩家区服信息
        Log.i("lixiaoyun","++++++BITJ+++++gameLevelBegin++++++++++++");
        // Only the level id and name come from the caller; identity is the device identifier with
        // three "0" strings.
        GameCensus.getInstance().gameLevelBegin(MygameLive2d.imei,"0", "0", "0", gameLevelId, gameLevelName);
    }

    /**
     * Like gameLevelBegin, the player and server slots are imei and "0", so the cid that begin kept
     * for this level is found; isPass "true" counts as a pass.
     */
    public static void gameLevelEnd(final String uid, final String unm, final String sid, final String snm, final String gameLevelId, final String gameLevelName, final String isPass, final String bornTimes, final String useDrugTimes, final String roleId,final String roleName,final String type) {

        Log.i("lixiaoyun","++++++BITJ+++++gameLevelEnd++++++++++++");
        // isPass is compared case-sensitively with "true": only that exact string becomes a pass,
        // while "TRUE", "1", null or any other value becomes a failure; bornTimes, useDrugTimes,
        // roleId, roleName and type are forwarded unchanged as strings.
        GameCensus.getInstance().gameLevelEnd(MygameLive2d.imei,"0", "0", "0", gameLevelId, gameLevelName, "true".equals(isPass), bornTimes, useDrugTimes, roleId, roleName, type);

        //游戏关卡统计结束
        //1.gameLevelId 游戏关卡id
        //2.gameLevelName 游戏关卡登明
        //3. 游戏玩家区服信息
        //4.isPass 成功 / 失败（true false）
        //5.bornTimes 重生次数
        //6.useDrugTimes 道具使用的次数
    }

    /**
     * 游戏后台pid统计
     *@param sid     服务器ID
     *@param snm     服务器名称
     *@param uid     用户uid
     *@param unm     用户昵称
     *@param upgrade_time    用户角色等级达到该等级的时间戳
     */
    public static void gmLogLevel(final String uid, final String unm,final String sid, final String snm, final String pid,final String level, final String upgrade_time) {
        Log.i("lixiaoyun","++++++BITJ+++++gmLogLevel++++++++++++");
        // Forwards every argument unchanged, including pid, level and upgrade_time, without
        // checking their format.
        GameCensus.getInstance().gmLogLevel(uid, unm, sid, snm,pid, level, upgrade_time);
    }

    /**
     * 货币产出和消耗统计
     *@param sid     服务器ID
     *@param snm     服务器名称
     *@param uid     用户uid
     *@param unm     用户昵称
     *@param count         消耗或产出的货币数量，正整数
     *@param goodid    消耗或产出的物品id
     *@param goodNum   消耗或产出的物品数量
     */
    public static void gmLogGold(final String uid, final String unm,final String sid, final String snm, final String count,final String goodid, final String goodNum, final String type) {
        Log.i("lixiaoyun","++++++BITJ+++++gmLogGold++++++++++++");
        // type must be a decimal integer: Integer.parseInt throws NumberFormatException for null,
        // empty or non-numeric text such as "a" or " 4", and a number outside 1 to 14 matches no
        // case, so nothing is sent; for example "4" selects MbsCmd.GMLOGGOLDD.
        switch (Integer.parseInt(type)){
            //常规消耗 金币消耗（绑金消耗）
            case 1:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDA);
                break;
            //充值或月卡领取获得金币消耗（商城）
            case 2:
                // Types 2, 4, 6 and 8 replace uid, unm, sid and snm with the device identifier and
                // "0" strings; every other handled type forwards the caller's values.
                GameCensus.getInstance().gmLogGold(MygameLive2d.imei,"0", "0", "0", count, goodid, goodNum, MbsCmd.GMLOGGOLDB);
                break;
            //常规消耗 钻石（绑钻）消耗
            case 3:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDC);
                break;
            //充值获得的钻石（RMB）消耗
            case 4:
                GameCensus.getInstance().gmLogGold(MygameLive2d.imei,"0", "0", "0", count, goodid, goodNum, MbsCmd.GMLOGGOLDD);
                break;
            //绑金获取来源成就等
            case 5:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDE);
                break;
            //充值获得  金币产出
            case 6:
                GameCensus.getInstance().gmLogGold(MygameLive2d.imei,"0", "0", "0", count, goodid, goodNum, MbsCmd.GMLOGGOLDF);
                break;
                //绑钻获取来源（成就等）
            case 7:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDG);
                break;
            //充值获得钻石（RMB）产出
            case 8:
                GameCensus.getInstance().gmLogGold(MygameLive2d.imei,"0", "0", "0", count, goodid, goodNum, MbsCmd.GMLOGGOLDH);
                break;
            //玩家升级自动提升体力
            case 9:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDI);
                break;
           //玩家升级获得金币（绑金）
            case 10:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDJ);
                break;
            //玩家升级获得钻石（绑钻）
            case 11:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDK);
                break;
                //玩家升级提升绑钻上限
            case 12:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDL);
                break;
            //玩家提升绑金上限
            case 13:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDM);
                break;
            //常规消耗 降低玩家等级
            case 14:
                GameCensus.getInstance().gmLogGold(uid, unm,sid, snm, count, goodid, goodNum, MbsCmd.GMLOGGOLDN);
                break;

        }

    }
}
