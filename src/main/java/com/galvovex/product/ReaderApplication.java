package com.galvovex.product;

import android.app.Application;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The running application: the server address, the configs that the lists read, the subscribed
 * columns and the logged-in account.
 */
public class ReaderApplication extends Application {
    private static ReaderApplication instance;

    public String serverUrl;
    public TaskSubmitUtil taskSubmitUtil = new TaskSubmitUtil();
    public AppConfig appConfig = new AppConfig();
    public ReaderConfig readerConfig = new ReaderConfig();
    public ThemeConfig themeConfig = new ThemeConfig();
    public List<Column> subscribedColumns = new ArrayList<Column>();

    private Account account;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serverUrl = getString(R.string.server_url);
    }

    /** The logged-in account, or null while no one is logged in. */
    public Account getAccount() {
        return account;
    }

    public static class AppConfig {
        /** 1 turns the lists grey. */
        public int turnGray = 0;

        public int getTurnGray() {
            return turnGray;
        }
    }

    public static class ReaderConfig {
        public boolean showListImage = true;
        public boolean loadListImage = true;
        public int moduleItemSpacing = 10;
    }

    public static class ThemeConfig {
        public String themeColor = "#1E88E5";

        public String getThemeColor() {
            return themeColor;
        }
    }
}
