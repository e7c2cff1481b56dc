package com.solnevik.webview.protocol;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.webview.AbstractProtocolHandler;
import com.solnevik.webview.CommonWebView;
import com.solnevik.webview.protocol.handler.AbstractCommandHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Protocol handler that passes each page command to the command handler registered for its name
 * (case-insensitive); commands nobody registered give null. Subclasses register their handlers in
 * init, which runs when the handler is added to a CommonWebView.
 */
public class MultiCommandProtocolHandler extends AbstractProtocolHandler {
    private final Map<String, AbstractCommandHandler> commands = new HashMap<>();
    private final List<AbstractCommandHandler> handlers = new ArrayList<>();

    @Override
    protected void attach(CommonWebView webView) {
        super.attach(webView);
        init(webView);
    }

    public void init(CommonWebView webView) {
    }

    public void registerHandler(AbstractCommandHandler handler) {
        handlers.add(handler);
        for (String command : handler.getCommands()) {
            commands.put(command.toLowerCase(Locale.US), handler);
        }
    }

    @Override
    public Object handleCommand(JSONObject reqData) {
        return handle(reqData);
    }

    /**
     * data is the request built by CommonWebView: "command", "argString" and "params".
     */
    public Object handle(JSONObject data) {
        String command = data == null ? null : data.getString("command");
        AbstractCommandHandler handler = command == null ? null : commands.get(command.toLowerCase(Locale.US));
        return handler == null ? null : handler.handleCommand(webView, command, data.getJSONObject("params"), data);
    }

    @Override
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractCommandHandler handler : handlers) {
            if (handler.onActivityResult(activity, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
