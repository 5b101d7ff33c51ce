/*
 * Holds one mutable top-level FunctionItem per button, with codes 1 to 9 matching FunctionCoDer,
 * plus the shared list that FunctionHelp refills from them and hands out.
 */
@file:JvmName("FunctionItemKt")

package com.cytavel.patrol.business.home.model.entity

import com.cytavel.patrol.R

var unlockBattery = FunctionItem(1, "开电池锁", R.drawable.function_icon_unlock)

var ridehistory = FunctionItem(2, "骑行记录", R.drawable.function_icon_ridehistory)
var sign = FunctionItem(3, "考勤打卡", R.drawable.function_icon_sign)
var knowledge = FunctionItem(4, "知识库", R.drawable.function_icon_knowledge)
var rank = FunctionItem(5, "今日排行", R.drawable.function_icon_rank)
var findbike = FunctionItem(6, "寻找车辆", R.drawable.function_icon_findbike)

var faultMatain = FunctionItem(7, "维修报障", R.drawable.fuction_icon_fault_matain)
var patrolManagement = FunctionItem(8, "巡逻任务", R.drawable.function_icon_patrol_mg)
/**
 * Code 9 uses the same icon as the battery unlock item.
 */
var helmetLockManage = FunctionItem(9, "头盔开关锁", R.drawable.function_icon_unlock)

/**
 * FunctionHelp fills and prunes this list in place on each call.
 */
var list = arrayListOf<FunctionItem>()
