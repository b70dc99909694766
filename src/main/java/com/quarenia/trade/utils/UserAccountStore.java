/*
 * Stores two lists in MMKV as JSON: the account names recently used to sign in, newest first, and
 * the saved UserAccount records keyed by user id. Each change reads the whole list, edits it and
 * writes it all back, and no list is cached between calls.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.account.UserAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserAccountStore {
    public static List<String> getRecentLoginAccounts() {
        String accounts = MmkvUtils.getString("login_account_list",
                "[]");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> items = new Gson().fromJson(accounts, type);
        // Only the first five names are returned, as a view of the parsed list; storage keeps
        // every name, since addLoginAccount never trims it.
        if (items.size() > 5) {
            items = items.subList(0, 5);
        }
        return items;
    }

    public static UserAccount getUserAccount(String userId) {
        if (StringUtils.isNullString(userId)) {
            return null;
        }

        // The default here is an empty string, which Gson parses to null, so the null check below
        // is needed.
        String userAccountString = MmkvUtils.getString("user_account_list", "");
        Type type = new TypeToken<List<UserAccount>>() {
        }.getType();

        List<UserAccount> userAccounts = new Gson().fromJson(userAccountString, type);
        if (userAccounts == null || userAccounts.size() <= 0) {
            return null;
        }

        for (UserAccount item : userAccounts) {
            // Returns the first record whose user id equals userId.
            if (userId.equals(item.getUserId())) {
                return item;
            }
        }

        return null;
    }

    public static ArrayList<UserAccount> getUserAccounts() {
        String userAccountString = MmkvUtils.getString("user_account_list", "[]");
        Type type = new TypeToken<ArrayList<UserAccount>>() {
        }.getType();

        return new Gson().fromJson(userAccountString, type);
    }

    public static void removeUserAccount(String userId) {
        if (StringUtils.isNullString(userId)) {
            return;
        }

        int index = -1;
        ArrayList<UserAccount> items = getUserAccounts();
        for (int i = 0; i < items.size(); i++) {
            if (userId.equals(items.get(i).getUserId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // An unknown id leaves the list unchanged, but the list is still written back.
            items.remove(index);
        }

        saveUserAccounts(items);
    }

    public static void addLoginAccount(String account) {
        if (StringUtils.isNullString(account)) {
            return;
        }

        String accounts = MmkvUtils.getString("login_account_list",
                "[]");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> items = new Gson().fromJson(accounts, type);
        // A new name goes to the front and a name already present keeps its place: with ["a","b"],
        // adding "c" gives ["c","a","b"], and adding "b" changes nothing.
        if (!items.contains(account)) {
            items.add(0, account);
        }
        MmkvUtils.putString("login_account_list", new Gson().toJson(items));
    }

    public static void saveLoginAccounts(List<String> list) {
        MmkvUtils.putString("login_account_list", new Gson().toJson(list));
    }

    public static void saveUserAccount(String userId, UserAccount userAccount) {
        int index = -1;
        ArrayList<UserAccount> userAccounts = getUserAccounts();
        for (int i = 0; i < userAccounts.size(); i++) {
            // Matching uses the userId argument, not the id inside userAccount, so the stored
            // record is replaced even if the two ids differ.
            if (userId.equals(userAccounts.get(i).getUserId())) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            // With no match the record is appended; with a match it is replaced in place, which
            // keeps the list order.
            userAccounts.add(userAccount);
        } else {
            userAccounts.set(index, userAccount);
        }

        saveUserAccounts(userAccounts);
    }

    public static void updateUserAccount(String userId, String account, String nickName, String token) {
        boolean isExisted = false;
        ArrayList<UserAccount> userAccounts = getUserAccounts();
        for (int i = 0; i < userAccounts.size(); i++) {
            UserAccount item = userAccounts.get(i);
            // An existing record has its account, nickname and token overwritten and keeps its
            // other fields; otherwise a new record is built from these four values.
            if (userId.equals(item.getUserId())) {
                isExisted = true;
                item.setAccount(account);
                item.setNickname(nickName);
                item.setToken(token);
                break;
            }
        }
        if (!isExisted) {
            userAccounts.add(new UserAccount(userId, account, nickName, token));
        }

        saveUserAccounts(userAccounts);
    }

    public static void saveUserAccounts(ArrayList<UserAccount> userAccounts) {
        // Replaces the whole stored list, so callers must pass every account they want to keep.
        MmkvUtils.putString("user_account_list", new Gson().toJson(userAccounts));
    }
}
