/*
 * Keeps the login record in LoginInfoTable and the user profile in UserInfoTable, and serves each
 * field by reading the first row of the matching table. Callers see one current user as long as
 * each table holds a single row. Saves copy the given object into a fresh row and call save;
 * getters return null on an empty table or a caught error. isLogin and encryptLoginPhone are
 * worked out from these getters on every access and are not cached.
 */
package com.cytavel.patrol.database.accessor

import com.alibaba.fastjson.JSON
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.main.model.entity.UserInfo
import com.cytavel.patrol.database.table.LoginInfoTable
import com.cytavel.patrol.database.table.PatrolTrailInfoTable
import com.cytavel.patrol.database.table.UserInfoTable
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.Select

class UserDBAccessorImpl : UserDBAccessor {

    companion object {
        const val TAG ="UserDBAccessor"
    }

    /**
     * 查询LoginInfo
     */
    override fun getLoginInfo(): LoginInfo? {
        // The query runs outside the try, so a database error here reaches the caller; only the
        // mapping is guarded.
        val loginInfoTable = Select()
                .from(LoginInfoTable::class.java)
                .querySingle()
        return try {
            // With no stored row, null is returned.
            loginInfoTable?.let { LoginInfo(it.token, it.userId, it.key, it.mobile) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 获取登录Phone
     */
    override fun getLoginPhone(): String? {
        return try {
            Select()
                    .from(LoginInfoTable::class.java)
                    .querySingle()?.mobile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 清空LoginInfo
     */
    override fun clearLoginInfo() {
        try {
            // Empties the whole table, so the login getters return null afterwards.
            Delete.tables(LoginInfoTable::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存LoginInfo
     */
    override fun saveLoginInfo(loginInfo: LoginInfo) {
        try {
            with(LoginInfoTable()) {
                token = loginInfo.token
                // The login guid is stored in the userId column; userGuid reads it back.
                userId = loginInfo.guid
                key = loginInfo.key
                mobile = loginInfo.mobile
                save()
            }
        } catch (e: Exception) {
            CytavelApp.logger().logException(TAG, e)
        }
    }

    /**
     * 获取guid
     */
    override val guid: String?
        get() {
            return try {
                // Reads from the patrol trail table, not a user table, so this is null whenever no
                // trail point is stored.
                Select().from(PatrolTrailInfoTable::class.java).querySingle()?.guid
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }


    override val userName: String?
        get() {
            return try {
                // Each profile getter queries again and takes the first row in SQLite's order.
                Select().from(UserInfoTable::class.java).querySingle()?.userName
            } catch (e: Exception) {
                CytavelApp.logger().logException(TAG, e)
                null
            }
        }

    /**
     * 获取组织Id
     */
    override val originId: String?
        get() {
            return try {
                Select().from(UserInfoTable::class.java).querySingle()?.originId
            } catch (e: Exception) {
                CytavelApp.logger().logException(TAG, e)
                null
            }
        }

    override val userGuid: String?
        get() {
            return try {
                // This is the login guid, separate from userId below, which comes from the profile
                // table.
                Select().from(LoginInfoTable::class.java).querySingle()?.userId
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override val userToken: String?
        get() {
            return try {
                Select().from(LoginInfoTable::class.java).querySingle()?.token
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override val userId: String?
        get() {
            return try {
                Select().from(UserInfoTable::class.java).querySingle()?.userId
            } catch (e: Exception) {
                CytavelApp.logger().logException(TAG, e)
                null
            }
        }

    override val userKey: String?
        get() {
            return try {
                Select().from(LoginInfoTable::class.java).querySingle()?.key
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override fun getposition(): String? {
        return try {
            Select().from(UserInfoTable::class.java).querySingle()?.position
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override val level: Int?
        get() {
            return try {
                Select().from(UserInfoTable::class.java).querySingle()?.level
            } catch (e: Exception) {
                CytavelApp.logger().logException(TAG, e)
                null
            }
        }

    override val menuPermissions: List<Int>? get() {
        try {
            val menuPermissions = Select().from(UserInfoTable::class.java).querySingle()?.menuPermissions
            // An empty string is how saveUserInfo stores a null or empty list, so both come back
            // as null.
            if (menuPermissions.isNullOrEmpty()) {
                return null
            }
            // Parses the stored JSON array, e.g. "[1,3]" gives [1, 3]; malformed text throws and
            // is turned into null.
            return menuPermissions?.let { JSON.parseArray(it, Int::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 保存UserInfo
     */
    override fun saveUserInfo(userInfo: UserInfo) {
        try {
            with(UserInfoTable()) {
                originId = userInfo.origin_id
                userName = userInfo.user_name
                level = userInfo.level
                userId = userInfo.userId
                appTitle = userInfo.appTitle
                position = userInfo.position
                // A non-empty list is stored as JSON text, e.g. [2, 5] as "[2,5]".
                if (userInfo.menuPermissions == null) {
                    menuPermissions = ""
                } else {
                    menuPermissions = if (userInfo.menuPermissions!!.isNotEmpty()) JSON.toJSONString(userInfo.menuPermissions) else ""
                }
                save()
            }
        } catch (e: Exception) {
            CytavelApp.logger().logException(TAG, e)
        }
    }

    /**
     * 清空UserInfo
     */
    override fun clearUserInfo() {
        try {
            Delete.tables(UserInfoTable::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val appTitle: String?
        get() {
            var appTitle: String? = null
            try {
                // Stays null when the table is empty or the query throws.
                appTitle = Select().from(UserInfoTable::class.java).querySingle()?.appTitle
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return appTitle
        }

    /**
     * True only when a non-empty token is stored; the other login fields are not checked.
     */
    override val isLogin: Boolean
        get() = !userToken.isNullOrEmpty()

    override val encryptLoginPhone: String?
        get() {
            return try {
                val phone = getLoginPhone()
                // A missing phone, or one shorter than 11 characters, gives "" rather than null;
                // null only comes from a caught exception.
                if (phone == null || phone.length < 11) ""
                else encryptPhoneNum(phone)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    private fun encryptPhoneNum(phone: String): String {
        // Keeps the first 3 and last 4 characters, e.g. "12345678901" becomes "123****8901"; a
        // longer input also keeps only those ends.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4, phone.length)
    }
}
