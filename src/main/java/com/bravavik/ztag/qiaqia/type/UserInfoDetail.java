/*
 * Holds a user's profile as parsed by Gson from a server reply, each field bound to its JSON key
 * by @SerializedName. Balances and reward totals arrive as strings, counts and flags as ints, and
 * ids as boxed Long. Alongside the raw data, two getters build masked forms of the bank account
 * name and card number for display; they only read fields and change nothing.
 */
package com.bravavik.ztag.qiaqia.type;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravavik.ztag.qiaqia.type.common.BaseType;

public class UserInfoDetail extends BaseType {


    @SerializedName("status")
    public String status;
    @SerializedName("show_qrcode")
    public int showQrcode;
    @SerializedName("last_login")
    public String lastLogin;
    @SerializedName("safety_code")
    public String safetyCode;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("bitcoin_address")
    public String bitcoinAddress;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string stays a String, a
     * number becomes a Double, an object becomes a map, and null or a missing key leaves null.
     */
    @SerializedName("personal_signature")
    public Object personalSignature;
    /**
     * An int field like this one stays 0 when the key is absent, so a real 0 cannot be told apart
     * from a missing value.
     */
    @SerializedName("right")
    public int right;
    @SerializedName("s_coin")
    public String sCoin;
    @SerializedName("max_cpm_txn")
    public int maxCpmTxn;
    @SerializedName("total_reward")
    public String totalReward;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("position")
    public int position;
    @SerializedName("sc_retry")
    public int scRetry;
    @SerializedName("cs_coin")
    public String csCoin;
    @SerializedName("total_cpm")
    public int totalCpm;
    @SerializedName("country_id_card")
    public String countryIdCard;
    /**
     * Boxed Long, so a missing or null key leaves null, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("upline_id")
    public Long uplineId;
    @SerializedName("left_total_sale")
    public int leftTotalSale;
    @SerializedName("device_unique_id")
    public Object deviceUniqueId;
    @SerializedName("city_id")
    public Object cityId;
    @SerializedName("last_sc_retry")
    public String lastScRetry;
    @SerializedName("cpm_sellable")
    public int cpmSellable;
    @SerializedName("remember_bank_info")
    public int rememberBankInfo;
    @SerializedName("left")
    public int left;
    @SerializedName("k_coin")
    public String kCoin;
    @SerializedName("phone_verify_code")
    public int phoneVerifyCode;
    @SerializedName("country_id")
    public Object countryId;
    @SerializedName("is_phone_verify")
    public int isPhoneVerify;
    @SerializedName("cpm_not_sellable")
    public int cpmNotSellable;
    @SerializedName("device_type")
    public Object deviceType;
    @SerializedName("vip_cpm_sellable")
    public int vipCpmSellable;
    @SerializedName("active_push_notification")
    public int activePushNotification;
    @SerializedName("first_fr_received_at")
    public String firstFrReceivedAt;
    @SerializedName("vip_cpm_not_sellable")
    public int vipCpmNotSellable;
    @SerializedName("name")
    public String name;
    @SerializedName("atv_coin")
    public String atvCoin;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gain")
    public String gain;
    @SerializedName("alipay")
    public String alipay;
    @SerializedName("split")
    public int split;
    @SerializedName("current_login")
    public String currentLogin;
    @SerializedName("allow_sell_k_coin")
    public int allowSellKCoin;
    @SerializedName("bank_account_name")
    public String bankAccountName;
    @SerializedName("introducer_id")
    public int introducerId;
    @SerializedName("device_token")
    public Object deviceToken;
    @SerializedName("g_coin")
    public String gCoin;
    @SerializedName("email")
    public Object email;
    @SerializedName("unmature_cpm_txn")
    public int unmatureCpmTxn;
    @SerializedName("right_total_sale")
    public int rightTotalSale;
    @SerializedName("wechat")
    public String wechat;
    @SerializedName("business_center_code")
    public String businessCenterCode;
    @SerializedName("fr_confiscated")
    public int frConfiscated;
    @SerializedName("username")
    public String username;
    @SerializedName("bank_card_number")
    public String bankCardNumber;
    @SerializedName("total_vip_cpm")
    public int totalVipCpm;
    @SerializedName("ft_atv_pool")
    public String ftAtvPool;
    @SerializedName("ft_atv")
    public String ftAtv;
    @SerializedName("album_cover")
    public Object albumCover;
    @SerializedName("bank_name")
    public String bankName;
    @SerializedName("e_coin")
    public String eCoin;
    @SerializedName("chat_username")
    public String chatUsername;
    @SerializedName("rank_id")
    public Long rankId;
    @SerializedName("rank_point")
    public int rankPoint;
    @SerializedName("phone_number")
    public String phoneNumber;
    /**
     * Like the other Long ids in this class, this can be null after parsing.
     */
    @SerializedName("id")
    public Long id;
    @SerializedName("left_remainder")
    public int leftRemainder;
    @SerializedName("bind_account_key")
    public String bindAccountKey;
    @SerializedName("display_id")
    public Long displayId;
    @SerializedName("right_remainder")
    public int rightRemainder;
    @SerializedName("super_user_id")
    public Long superUserId;

    /**
     * Returns the empty string when the name is null or empty. Otherwise it keeps only the first
     * char and appends two stars, so "Zhang" gives "Z**". substring(0, 1) takes one UTF-16 unit,
     * so a character outside the BMP would be split.
     */
    public String getSecrecyBankAccountName() {
        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(bankAccountName)) {
            b.append(bankAccountName.substring(0, 1));
            b.append("**");
        }
        return b.toString();
    }

    /**
     * Returns the empty string for a null or empty number. Otherwise it keeps a head and a tail of
     * the number around three stars.
     */
    public String getSecrecyBankCardNumber() {
        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(bankCardNumber)) {
            int length = bankCardNumber.length();
            // Over four chars it keeps the first four and the last four, so "6222021234567890"
            // gives "6222***7890". From five to eight chars the two parts overlap, so "12345"
            // gives "1234***2345".
            if (length > 4) {
                b.append(bankCardNumber.substring(0, 4));
                b.append("***");
                b.append(bankCardNumber.substring(length - 4, length));
            } else {
                b.append(bankCardNumber.substring(0, 1));
                b.append("***");
                b.append(bankCardNumber.substring(length - 1, length));
            }
        }
        return b.toString();
    }
}
