package com.solnevik.webview.protocol.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.webview.CommonWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the page commands it registers, once added to a MultiCommandProtocolHandler. Subclasses
 * override handleCommand, or execute, which handleCommand calls by default.
 */
public abstract class AbstractCommandHandler {
    private final List<String> commands = new ArrayList<>();

    /**
     * Claims a command; names match case-insensitively.
     */
    protected void registerCommand(String command) {
        commands.add(command);
    }

    public List<String> getCommands() {
        return commands;
    }

    /**
     * Runs on the main thread. params holds the page's arguments ("0", "1"… or the keys of a JSON
     * object); request holds "command", "argString" (the raw, still URL-encoded arguments) and
     * "params". The result goes back to the page when it sent the command through invoke.
     */
    public Object handleCommand(CommonWebView webView, String command, JSONObject params, JSONObject request) {
        return execute(webView, command, params, request);
    }

    public Object execute(CommonWebView webView, String command, JSONObject params, JSONObject request) {
        return null;
    }

    /**
     * Returns true when the result belonged to this handler.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
