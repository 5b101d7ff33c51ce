/*
 * Contract for the signed-in user's local data: saving, reading and clearing the login record and
 * the user profile. It also covers single-field getters taken from them, a masked phone number and
 * a login check.
 */
package com.cytavel.patrol.database.accessor

import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.main.model.entity.UserInfo

interface UserDBAccessor {
    /**
     * 保存登录信息
     */
    fun saveLoginInfo(loginInfo: LoginInfo)

    /**
     * 查询登录信息
     */
    fun getLoginInfo(): LoginInfo?

    /**
     * 获取登录Phone
     */
    fun getLoginPhone(): String?


    /**
     * 获取用户姓名
     */
    val userName: String?

    /**
     * 获取Guid
     */
    val guid: String?

    /**
     * 获取用户组织Id
     */
    val originId: String?

    /**
     * 获取用户guid
     */
    val userGuid: String?

    /**
     * 获取token
     */
    val userToken: String?

    /**
     * 获取用户id
     */
    val userId: String?

    /**
     * 获取userKey
     */
    val userKey: String?


    /**
     * 清空登录信息
     */
    fun clearLoginInfo()



    /**
     * 获取等级
     */
    val level: Int?

    /**
     * 清空UserInfo
     */
    fun clearUserInfo()

    fun saveUserInfo(userInfo: UserInfo)

    val appTitle: String?

    val menuPermissions: List<Int>?

    val encryptLoginPhone: String?

    val isLogin: Boolean

    /**
     * Returns the position column added by the version 2 migration, or null.
     */
    fun getposition(): String?

}
