/*
 * Holds a user profile record: scalar values kept as strings that default to empty, plus six lists
 * of detail objects. The list setters store the caller's list reference. Each list getter returns
 * a JSON array string, not the list, and rebuilds it on every call with one object per item
 * holding that item's id, name and, except for equipment, value. A getter returns an empty string
 * when its list was never set, and "[]" when the list is set but empty.
 */
package com.drarilio.gamecensus.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MbsUserMsgRecord {
	/**
	 * Scalars start as empty strings, not null, so their getters return "" until set; a setter can
	 * still store null.
	 */
	private String unm = "";
	private String exp = "";
	private String expNext = "";
	private String ip = "";
	private String vip = "";
	private String diamond = "";
	private String gold = "";
	private String diamondB= "";
	private String goldB = "";
	private String ps = "";
	private String psMax = "";
	private String guild = "";
	/**
	 * Lists start null, and their getters turn null into "" rather than "[]".
	 */
	private ArrayList<MbsUserRand> rankList;
	private ArrayList<MbsUserTicket> ticketList;
	private ArrayList<MbsUserEquip> equipList;
	private ArrayList<MbsUserAchievement> achievementList;
	private ArrayList<MbsUserTask> taskList;
	private ArrayList<MbsUserPack> packList;
	
	public String getUnm() {
		return unm;
	}
	public void setUnm(String unm) {
		this.unm = unm;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getExpNext() {
		return expNext;
	}
	public void setExpNext(String expNext) {
		this.expNext = expNext;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getDiamond() {
		return diamond;
	}
	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getDiamondB() {
		return diamondB;
	}
	public void setDiamondB(String diamondB) {
		this.diamondB = diamondB;
	}
	public String getGoldB() {
		return goldB;
	}
	public void setGoldB(String goldB) {
		this.goldB = goldB;
	}
	public String getPs() {
		return ps;
	}
	public void setPs(String ps) {
		this.ps = ps;
	}
	public String getPsMax() {
		return psMax;
	}
	public void setPsMax(String psMax) {
		this.psMax = psMax;
	}
	public String getGuild() {
		return guild;
	}
	public void setGuild(String guild) {
		this.guild = guild;
	}
	/**
	 * Because the array is rebuilt from the stored reference, changes the caller makes to the list
	 * after setRankList show up here. A list of one rank gives an array with one object keyed
	 * rankId, rankName and rankValue; org.json drops a key whose value is null.
	 */
	public String getRankList() {
		if(rankList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserRand userRand : rankList){
				JSONObject jsonObj = new JSONObject();
				// If any put throws, jsonArray.put is skipped, so that item is left out, the error
				// is only printed, and the loop goes on with the rest.
				try {
					jsonObj.put("rankId", userRand.getRankId());
					jsonObj.put("rankName", userRand.getRankName());
					jsonObj.put("rankValue", userRand.getRankValue());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Compact JSON; an empty list yields "[]".
			return jsonArray.toString();
		}
		return "";
	}
	/**
	 * Stores the reference without copying; the next getRankList call reflects the caller's later
	 * edits.
	 */
	public void setRankList(ArrayList<MbsUserRand> rankList) {
		this.rankList = rankList;
	}	
	/**
	 * Same scheme as getRankList, with keys ticketId, ticketName and ticketValue.
	 */
	public String getTicketList() {
		if(ticketList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserTicket userTicket : ticketList){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("ticketId", userTicket.getTicketId());
					jsonObj.put("ticketName", userTicket.getTicketName());
					jsonObj.put("ticketValue", userTicket.getTicketValue());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonArray.toString();
		}
		return "";
	}
	public void setTicketList(ArrayList<MbsUserTicket> ticketList) {
		this.ticketList = ticketList;
	}
	/**
	 * Equipment entries carry only an id and a name, so their objects have two keys where the
	 * other lists have three.
	 */
	public String getEquipList() {
		if(equipList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserEquip userEquip : equipList){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("equipId", userEquip.getEquipId());
					jsonObj.put("equipName", userEquip.getEquipName());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonArray.toString();
		}
		return "";
	}
	public void setEquipList(ArrayList<MbsUserEquip> equipList) {
		this.equipList = equipList;
	}
	/**
	 * Same scheme, with keys achievementId, achievementName and achievementValue; a failing item
	 * is dropped.
	 */
	public String getAchievementList() {
		if(achievementList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserAchievement userAchieve : achievementList){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("achievementId", userAchieve.getAchievementId());
					jsonObj.put("achievementName", userAchieve.getAchievementName());
					jsonObj.put("achievementValue", userAchieve.getAchievementValue());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonArray.toString();
		}
		return "";
	}
	public void setAchievementList(ArrayList<MbsUserAchievement> achievementList) {
		this.achievementList = achievementList;
	}
	/**
	 * Same scheme, with keys taskId, taskName and taskValue; "" when never set.
	 */
	public String getTaskList() {
		if(taskList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserTask userTask : taskList){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("taskId", userTask.getTaskId());
					jsonObj.put("taskName", userTask.getTaskName());
					jsonObj.put("taskValue", userTask.getTaskValue());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonArray.toString();
		}
		return "";
	}
	public void setTaskList(ArrayList<MbsUserTask> taskList) {
		this.taskList = taskList;
	}
	/**
	 * Same scheme, with keys packId, packName and packValue; an empty list gives "[]".
	 */
	public String getPackList() {
		if(packList!=null){
			JSONArray jsonArray = new JSONArray();
			for(MbsUserPack userPack : packList){
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("packId", userPack.getPackId());
					jsonObj.put("packName", userPack.getPackName());
					jsonObj.put("packValue", userPack.getPackValue());
					jsonArray.put(jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonArray.toString();
		}
		return "";
	}
	public void setPackList(ArrayList<MbsUserPack> packList) {
		this.packList = packList;
	}
	
	

		
	

	
}
