/*
 * Checks that MbsUserMsgRecord's list getters return JSON arrays of objects whose keys follow each
 * item class's fields in order. Also checks that a list never set reads as an empty string, while
 * a set but empty list reads as [].
 */
package com.drarilio.gamecensus.model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MbsUserMsgRecordTest {

    @Test
    public void listsAreJsonArraysEmptyWhenUnset() {
        MbsUserMsgRecord record = new MbsUserMsgRecord();
        record.setRankList(new ArrayList<>(Arrays.asList(new MbsUserRand("1", "a", "5"), new MbsUserRand("2", "b", "3"))));
        record.setTicketList(new ArrayList<>(Arrays.asList(new MbsUserTicket("t1", "pass", "2"))));
        record.setEquipList(new ArrayList<>(Arrays.asList(new MbsUserEquip("e1", "sword"))));
        record.setAchievementList(new ArrayList<>(Arrays.asList(new MbsUserAchievement("a1", "first win", "10"))));
        record.setTaskList(new ArrayList<>(Arrays.asList(new MbsUserTask("k1", "daily", "1"))));
        record.setPackList(new ArrayList<>(Arrays.asList(new MbsUserPack("p1", "starter", "6"))));
        // Two ranks give two objects, in list order, separated by a comma, with no spaces
        // anywhere.
        assertEquals("[{\"rankId\":\"1\",\"rankName\":\"a\",\"rankValue\":\"5\"},"
                + "{\"rankId\":\"2\",\"rankName\":\"b\",\"rankValue\":\"3\"}]", record.getRankList());
        assertEquals("[{\"ticketId\":\"t1\",\"ticketName\":\"pass\",\"ticketValue\":\"2\"}]", record.getTicketList());
        assertEquals("[{\"equipId\":\"e1\",\"equipName\":\"sword\"}]", record.getEquipList());
        assertEquals("[{\"achievementId\":\"a1\",\"achievementName\":\"first win\",\"achievementValue\":\"10\"}]",
                record.getAchievementList());
        assertEquals("[{\"taskId\":\"k1\",\"taskName\":\"daily\",\"taskValue\":\"1\"}]", record.getTaskList());
        assertEquals("[{\"packId\":\"p1\",\"packName\":\"starter\",\"packValue\":\"6\"}]", record.getPackList());

        MbsUserMsgRecord empty = new MbsUserMsgRecord();
        // A list never set gives "", not "[]"; only a list that was set but is empty gives "[]".
        assertEquals("", empty.getRankList());
        empty.setTaskList(new ArrayList<MbsUserTask>());
        assertEquals("[]", empty.getTaskList());
    }
}
