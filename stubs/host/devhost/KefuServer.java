/*
 * Routes each request by its path in handle. The page path returns the fixed PAGE text. The login
 * path parses the form body and returns the JSON that visitorLogin builds, whose status is
 * printed. Any other path gets a 404 with no body. Each request prints one line with its path and
 * outcome. start and stop are synchronized and pass the one static server through Servers.open and
 * Servers.close.
 */
package devhost;

import com.hyphenate.chat.KefuDesk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the customer-service web host (not rebuilt), on 127.0.0.1:18906 under /kefu
 * (the manifest's KEFU_URL and KEFU_WEB_URL). It serves the customer-service page (web/index.html),
 * which talks to the app through its JavaScript bridge "Android", and answers /visitor/login: it
 * checks the request's sign (made with the key of the customer-service app, the manifest's
 * KEFU_PUBLIC_KEY or USER_CENTER_KEFU_PUBLIC_KEY), opens the player's visitor account on the
 * helpdesk stand-in (KefuDesk) and answers {"status":"ok","data":{"im_user","im_password"}}.
 */
public final class KefuServer {

    public static final int PORT = 18906;
    /** customer-service app id -> its key. */
    public static final Map<String, String> APPS = Map.of("30001", "kefu-game-key", "30002", "kefu-usercenter-key");

    private static HttpServer server;

    private KefuServer() {
    }

    public static synchronized void start() throws IOException {
        server = Servers.open(server, PORT, KefuServer::handle);
    }

    public static synchronized void stop() {
        server = Servers.close(server);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String said;
        if (path.equals("/kefu/web/index.html")) {
            body = PAGE;
            said = "page";
        } else if (path.equals("/kefu/visitor/login")) {
            JSONObject answer = visitorLogin(Servers.form(Servers.read(exchange.getRequestBody())));
            body = answer.toString();
            said = answer.optString("status");
        } else {
            exchange.sendResponseHeaders(404, -1);
            System.out.println("kefu-server " + path + " -> 404");
            return;
        }
        System.out.println("kefu-server " + path + " -> " + said);
        Servers.reply(exchange, 200, body);
    }

    private static JSONObject visitorLogin(Map<String, String> form) {
        try {
            String key = APPS.get(form.getOrDefault("app_id", ""));
            if (key == null) {
                return fail("1", "unknown customer-service app");
            }
            if (!SuperSdkServer.sign(form, key).equals(form.get("sign"))) {
                return fail("2", "bad sign");
            }
            String uid = form.getOrDefault("uid", "");
            String user = "visitor_" + form.get("app_id") + "_" + (uid.isEmpty() ? "guest" : uid);
            String password = UUID.randomUUID().toString();
            KefuDesk.get().register(form.getOrDefault("tenant_id", ""), user, password);
            return new JSONObject().put("status", "ok")
                    .put("data", new JSONObject().put("im_user", user).put("im_password", password));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject fail(String errorNo, String errorMsg) throws JSONException {
        return new JSONObject().put("status", "fail")
                .put("data", new JSONObject().put("error_no", errorNo).put("error_msg", errorMsg));
    }

    /** The customer-service page: chat, rating, tickets, through the bridge "Android". */
    static final String PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>客服中心</title>
            <style>body{font-family:sans-serif;margin:0 8px;background:#fff;color:#222}
            #log{height:50vh;overflow:auto;border:1px solid #ccc}.me{text-align:right;color:#06c}
            .bar{display:flex;margin:6px 0}.bar input{flex:1}</style></head>
            <body>
            <h3 id="title">客服中心</h3>
            <div id="log"></div>
            <div class="bar"><input id="msg"><button onclick="send()">发送</button></div>
            <div class="bar"><input id="ticket" placeholder="留言"><button onclick="leave()">留言</button>
            <button onclick="Android.exit('{}')">关闭</button></div>
            <ul id="tickets"></ul>
            <script>
            var info = {};
            function parse(s) { return JSON.parse(decodeURIComponent(s)); }
            function call(name, args) { Android[name](JSON.stringify(args)); }
            function show(cls, text) {
              var p = document.createElement('p'); p.className = cls; p.textContent = text;
              log.appendChild(p); log.scrollTop = log.scrollHeight; return p;
            }
            function onInit(s) {
              info = parse(s); title.textContent = info.gameName + ' 客服中心 ' + info.roleName;
              call('getHistoryMessageList', {callback: 'onHistory', messageId: '', count: 20});
              listTickets();
            }
            function onHistory(s) {
              parse(s).list.reverse().forEach(function (m) { show(m.messageType == 0 ? 'me' : '', m.content); });
              Android.markAllMessageAsRead();
            }
            function send() {
              if (!msg.value) return;
              call('sendMessageWithVisitorInfo', {msg: msg.value, msgType: 'text', callback: 'onSent',
                visitor: {nick_name: info.roleName, name: info.uid, desc: info.serverName}});
              msg.value = '';
            }
            function onSent(s) { var d = parse(s); show('me', d.code == '0' ? d.msg : '发送失败 ' + d.msg); }
            function nativeReceiveMessage(s) {
              var m = parse(s);
              if (m.type == 'receiveEval') return rate(m);
              if (m.type == 'receiveLMessage' || m.type == 'receiveTicketChanged') return listTickets();
              show('', m.nickname + '：' + m.content); Android.markRead(m.messageId);
            }
            function rate(m) {
              var p = show('', m.content + ' ');
              Object.keys(m.degreeList).forEach(function (score) {
                var b = document.createElement('button'); b.textContent = m.degreeList[score].name;
                b.onclick = function () {
                  call('evaluateServiceMessage', {callback: 'onRated', degree: m.degreeList[score].level, content: '',
                    message_id: m.messageId, invite_id: m.inviteId, session_id: m.sessionId, tag: []});
                };
                p.appendChild(b);
              });
            }
            function onRated(s) { show('', parse(s).code == '0' ? '感谢您的评价' : '评价失败'); }
            function leave() {
              call('createLeaveMsg', {callback: 'onLeft', content: ticket.value, type: '咨询',
                userName: info.uid, roleId: info.roleId, phone: ''});
            }
            function onLeft(s) { var d = parse(s); if (d.code != '0') alert(d.error); else ticket.value = ''; listTickets(); }
            function listTickets() { call('getAllLeaveMessage', {callback: 'onTickets', page: '0', size: '10'}); }
            function onTickets(s) {
              var d = parse(s); tickets.innerHTML = '';
              ((d.result || {}).entities || []).forEach(function (t) {
                var li = document.createElement('li');
                li.textContent = '#' + t.id + ' ' + t.content + ' [' + t.status.code + ']';
                li.onclick = function () { call('markLeaveMessageAsRead', {ticketId: String(t.id)}); };
                tickets.appendChild(li);
              });
            }
            call('getYcGameInitData', {callback: 'onInit'});
            </script>
            </body></html>
            """;
}
