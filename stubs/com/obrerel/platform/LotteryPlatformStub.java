package com.obrerel.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the lottery platform, which cannot be had: a small working replacement on the
 * JDK's own HTTP server, keeping its users, tokens, money, bets and draws in memory. Every reply
 * is computed from the requests. It answers the JSON requests the app's message classes send
 * (one object with a "msg_code") with the fields their parseJson methods read.
 *
 * Start it with {@code java stubs/com/obrerel/platform/LotteryPlatformStub.java [port]}
 * (port 8090 by default), or in a test's JVM with {@code new LotteryPlatformStub(0).start()}.
 * Payments are answered unpaid unless a test's own call sets {@link #setPaying(boolean)}.
 */
public class LotteryPlatformStub {

	/**
	 * Code, name, the one prize a matching bet wins (prize tables are not rebuilt), then each part
	 * of a draw: how many numbers of 1..max ("d" for digits 0-9 in order).
	 */
	static final String[][] LOTTERIES = { { "1", "双色球", "5000000", "6/33", "1/16" },
			{ "2", "福彩3D", "1040", "d3" }, { "3", "七乐彩", "1000000", "7/30" },
			{ "4", "大乐透", "5000000", "5/35", "2/12" }, { "5", "排列5", "100000", "d5" },
			{ "7", "排列3", "1040", "d3" }, { "8", "22选5", "50000", "5/22" },
			{ "12", "11运夺金", "540", "5/11" }, { "13", "江西11选5", "540", "5/11" } };

	static class User {
		String uid, usname, upwd, tmppwd = "";
		BigDecimal money = BigDecimal.ZERO;
		int score;
		String sfid = "", phone = "", email = "", sex = "", zsname = "";
		String bankname = "", bankid = "", bankaddress = "";
		final List<Bet> bets = new ArrayList<Bet>();
		/** Money in and out, newest first: what, "1" in or "0" out, amount, balance after, time. */
		final List<String[]> moves = new ArrayList<String[]>();
		BigDecimal cashRequest;
	}

	static class Bet {
		String lot, play, issue, code, multiple, count, atm, number;
		BigDecimal money;
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Draws by lottery, then issue. */
	private final Map<String, TreeMap<String, String>> draws = new TreeMap<String, TreeMap<String, String>>();
	private String[] notice;
	private boolean paying;
	private int nextUid = 1000;
	/** Issues closing after this are drawn when they close. */
	private final long started = System.currentTimeMillis();

	public LotteryPlatformStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public LotteryPlatformStub start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The address to give the app's "tvcp.platform" setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The notice the next 4400 request gets; title null for none. */
	public synchronized void setNotice(String title, String description, String url) {
		notice = title == null ? null : new String[] { title, description, url };
	}

	/** Whether recharge cards are accepted (a test's own call only). */
	public synchronized void setPaying(boolean paying) {
		this.paying = paying;
	}

	/** Registers a user, as 2100 would. */
	public synchronized void addUser(String usname, String upwd) {
		Map<String, Object> req = new LinkedHashMap<String, Object>();
		req.put("usname", usname);
		req.put("upwd", upwd);
		register(req);
	}

	/** Adds money to a user's account, as a payment would. */
	public synchronized void credit(String usname, String amount) {
		move(users.get(usname), "充值", new BigDecimal(amount));
	}

	public synchronized String balance(String usname) {
		return users.get(usname).money.toPlainString();
	}

	/** Sets the draw of one issue of a lottery, e.g. setDraw("1", "20261212", "01,02,03,04,05,06|07"). */
	public synchronized void setDraw(String lot, String issue, String numbers) {
		drawsOf(lot).put(issue, numbers);
	}

	public static void main(String[] args) throws IOException {
		LotteryPlatformStub stub = new LotteryPlatformStub(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
		System.out.println("lottery platform stand-in at " + stub.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, Object> reply;
		try {
			reply = answer(Json.parse(new String(body.toByteArray(), StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			reply = fail("300", "请求格式错误");
		}
		byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	synchronized Map<String, Object> answer(Map<String, Object> req) {
		String code = str(req, "msg_code");
		switch (code) {
		case "2101":
			return ok(users.containsKey(str(req, "usname")) ? "01" : "00", "");
		case "2100":
			return register(req);
		case "2200":
			return login(req);
		case "4400":
			return notice();
		case "1100":
			return issue(req);
		case "1200":
			return draws(req);
		case "3405":
			return bind(users.get(uidName(str(req, "uid"))), req);
		default:
			break;
		}
		User u = users.get(uidName(str(req, "uid")));
		if (u == null || !u.tmppwd.equals(str(req, "tmppwd")) || u.tmppwd.isEmpty()) {
			return fail("500", "登录已失效，请重新登录");
		}
		switch (code) {
		case "3100":
			return bet(u, req);
		case "3800":
			return account(u);
		case "3400":
			return modify(u, req);
		case "3700":
			return password(u, req);
		case "3200":
			return records(u, req);
		case "3300":
			return moves(u, req);
		case "4800":
		case "4700":
			return pay(u, req);
		case "3900":
			return cashRequest(u, req);
		case "4100":
			return cashConfirm(u, req);
		default:
			return fail("300", "不支持的请求 " + code);
		}
	}

	private Map<String, Object> register(Map<String, Object> req) {
		String name = str(req, "usname");
		if (users.containsKey(name)) {
			return fail("100", "用户名已存在");
		}
		if (name.length() < 5 || str(req, "upwd").length() < 6) {
			return fail("200", "用户名或密码太短");
		}
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.usname = name;
		u.upwd = str(req, "upwd");
		u.tmppwd = token();
		users.put(name, u);
		Map<String, Object> r = ok("0", "注册成功");
		r.put("uid", u.uid);
		r.put("usname", u.usname);
		r.put("tmppwd", u.tmppwd);
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("phone", u.phone);
		return r;
	}

	private Map<String, Object> login(Map<String, Object> req) {
		User u = users.get(str(req, "usname"));
		if (u == null) {
			return fail("100", "用户名不存在");
		}
		if (!u.upwd.equals(str(req, "upwd"))) {
			return fail("300", "密码错误");
		}
		u.tmppwd = token();
		Map<String, Object> r = ok("0", "登录成功");
		r.put("uid", u.uid);
		r.put("usname", u.usname);
		r.put("tmppwd", u.tmppwd);
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("IDCardNumber", u.sfid);
		r.put("Mobile", u.phone);
		return r;
	}

	private Map<String, Object> notice() {
		Map<String, Object> r = ok("0", "");
		r.put("sturt", notice == null ? "0" : "1");
		r.put("title", notice == null ? "" : notice[0]);
		r.put("Description", notice == null ? "" : notice[1]);
		r.put("url", notice == null ? "" : notice[2]);
		return r;
	}

	private Map<String, Object> issue(Map<String, Object> req) {
		String lot = str(req, "lot");
		if (name(lot) == null) {
			return fail("300", "没有这个彩种");
		}
		long now = System.currentTimeMillis();
		long close = closeOf(lot, now);
		Map<String, Object> r = ok("0", "");
		r.put("lot", Integer.parseInt(lot));
		r.put("issid", (int) (close / 60000 % 1000000));
		r.put("issue", issueOf(lot, close));
		r.put("ate", 1);
		r.put("stm", format(now));
		r.put("xtm", format(now));
		r.put("etm", format(close));
		r.put("allowb", 1);
		return r;
	}

	private Map<String, Object> bet(User u, Map<String, Object> req) {
		String lot = str(req, "lot");
		long now = System.currentTimeMillis();
		if (name(lot) == null || !issueOf(lot, closeOf(lot, now)).equals(str(req, "issue"))) {
			return fail("300", "期号已截止");
		}
		BigDecimal money = new BigDecimal(str(req, "money"));
		if (money.signum() <= 0) {
			return fail("300", "投注金额错误");
		}
		if (u.money.compareTo(money) < 0) {
			return fail("300", "会员系统金额不够,请充值!");
		}
		move(u, "投注", money.negate());
		u.score += money.intValue();
		Bet b = new Bet();
		b.lot = lot;
		b.play = str(req, "play");
		b.issue = str(req, "issue");
		b.code = str(req, "code");
		b.multiple = str(req, "bs");
		b.count = str(req, "zs");
		b.money = money;
		b.atm = format(now);
		b.number = "P" + (100000 + u.bets.size()) + u.uid;
		u.bets.add(0, b);
		Map<String, Object> r = ok("0", "投注成功");
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("proid", u.bets.size());
		r.put("proNumber", b.number);
		return r;
	}

	private Map<String, Object> account(User u) {
		Map<String, Object> r = ok("0", "");
		r.put("usname", u.usname);
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("sfid", u.sfid);
		r.put("email", u.email);
		r.put("sex", u.sex);
		r.put("bankname", u.bankname);
		r.put("zsname", u.zsname);
		r.put("phone", u.phone);
		r.put("bankid", u.bankid);
		r.put("bankaddress", u.bankaddress);
		return r;
	}

	/** 3405: binds the ID card and phone of a user who has none yet. */
	private Map<String, Object> bind(User u, Map<String, Object> req) {
		if (u == null) {
			return fail("500", "登录已失效，请重新登录");
		}
		if (str(req, "sfid").length() != 18 || str(req, "phone").length() != 11) {
			return fail("300", "身份证号或手机号有误");
		}
		u.sfid = str(req, "sfid");
		u.phone = str(req, "phone");
		Map<String, Object> r = ok("0", "绑定成功");
		r.put("phone", u.phone);
		r.put("sfid", u.sfid);
		return r;
	}

	/** 3400: the personal data, confirmed with the login password. */
	private Map<String, Object> modify(User u, Map<String, Object> req) {
		if (!u.upwd.equals(str(req, "upwd"))) {
			return fail("300", "登录密码错误");
		}
		u.sex = str(req, "sex");
		u.zsname = str(req, "zsname");
		u.email = str(req, "email");
		u.phone = str(req, "phone");
		u.sfid = str(req, "sfid");
		u.bankname = str(req, "bankName");
		u.bankid = str(req, "bankid");
		u.bankaddress = str(req, "bankaddress");
		Map<String, Object> r = ok("0", "修改成功");
		r.put("uid", u.uid);
		r.put("usname", u.usname);
		r.put("tmppwd", u.tmppwd);
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("sex", u.sex);
		r.put("email", u.email);
		r.put("sfid", u.sfid);
		r.put("bankid", u.bankid);
		return r;
	}

	/** 3700: a new password for the right old one, and a new token. */
	private Map<String, Object> password(User u, Map<String, Object> req) {
		if (!u.upwd.equals(str(req, "oldpassword"))) {
			return fail("300", "原始密码错误");
		}
		u.upwd = str(req, "newpassword");
		u.tmppwd = token();
		Map<String, Object> r = ok("0", "修改成功");
		r.put("uid", u.uid);
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		r.put("tmppwd", u.tmppwd);
		return r;
	}

	/** 3200: the user's bets by page (type "1": won bets only), newest first. */
	private Map<String, Object> records(User u, Map<String, Object> req) {
		drawClosed();
		List<Object> rows = new ArrayList<Object>();
		for (Bet b : u.bets) {
			String draw = drawsOf(b.lot).get(b.issue);
			String win = draw == null ? "-1" : wins(b, draw) ? prize(b) : "0";
			if ("1".equals(str(req, "type")) && !(draw != null && wins(b, draw))) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("lot", name(b.lot));
			row.put("Play", b.play);
			row.put("issue", b.issue);
			row.put("atm", b.atm);
			row.put("money", b.money.toPlainString());
			row.put("win", win);
			row.put("WinLotteryNumber", draw == null ? "" : draw);
			row.put("LotteryNumber", b.code);
			row.put("Multiple", b.multiple);
			row.put("SchemeNumber", b.number);
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return fail("400", "没有记录");
		}
		return page(rows, req);
	}

	/** 3300: money in and out by page, newest first; no moves gives one empty entry. */
	private Map<String, Object> moves(User u, Map<String, Object> req) {
		List<Object> rows = new ArrayList<Object>();
		for (String[] m : u.moves) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ttype", m[0]);
			row.put("isin", m[1]);
			row.put("pay", m[2]);
			row.put("has", m[3]);
			row.put("atm", m[4]);
			rows.add(row);
		}
		if (rows.isEmpty()) {
			Map<String, Object> r = ok("0", "");
			Map<String, Object> none = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "ttype", "isin", "pay", "has", "atm" }) {
				none.put(key, "");
			}
			r.put("count", "0");
			r.put("pros", java.util.Collections.singletonList(none));
			return r;
		}
		return page(rows, req);
	}

	private static Map<String, Object> page(List<Object> rows, Map<String, Object> req) {
		int size = Integer.parseInt(str(req, "pgidcount"));
		int from = Math.min(rows.size(), (Integer.parseInt(str(req, "pgidx")) - 1) * size);
		Map<String, Object> r = ok("0", "");
		r.put("count", String.valueOf(rows.size()));
		r.put("pros", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		return r;
	}

	/** 4800 and 4700: recharge cards, unpaid unless a test set the stand-in to pay. */
	private Map<String, Object> pay(User u, Map<String, Object> req) {
		if (!paying) {
			return fail("300", "充值卡支付未成功");
		}
		move(u, "充值", new BigDecimal(str(req, "paymoney")));
		return ok("0", "充值成功");
	}

	/** 3900: a cash-out request, checked against the password, the balance and the bound card. */
	private Map<String, Object> cashRequest(User u, Map<String, Object> req) {
		BigDecimal money = new BigDecimal(str(req, "money"));
		if (!u.upwd.equals(str(req, "upwd"))) {
			return fail("300", "登录密码错误");
		}
		if (u.bankid.isEmpty()) {
			return fail("200", "请先绑定银行卡");
		}
		if (money.signum() <= 0 || money.compareTo(u.money) > 0) {
			return fail("100", "提款金额超出余额");
		}
		u.cashRequest = money;
		Map<String, Object> r = ok("0", "");
		r.put("uid", u.uid);
		r.put("phone", u.phone);
		r.put("money", money.toPlainString());
		r.put("sxmoney", "0");
		r.put("zsname", u.zsname);
		r.put("bankid", u.bankid);
		r.put("bankname", u.bankname);
		r.put("bankaddress", u.bankaddress);
		return r;
	}

	/** 4100: confirms the requested cash-out and takes the money off. */
	private Map<String, Object> cashConfirm(User u, Map<String, Object> req) {
		BigDecimal money = new BigDecimal(str(req, "money"));
		if (u.cashRequest == null || u.cashRequest.compareTo(money) != 0) {
			return fail("600", "没有这笔提款申请");
		}
		if (money.compareTo(u.money) > 0) {
			return fail("100", "提款金额超出余额");
		}
		u.cashRequest = null;
		move(u, "提款", money.negate());
		Map<String, Object> r = ok("0", "提款申请成功");
		r.put("uid", u.uid);
		r.put("money", money.toPlainString());
		r.put("umoney", u.money.toPlainString());
		r.put("uscore", String.valueOf(u.score));
		return r;
	}

	/**
	 * 1200: type 10, the latest draw of each lottery named; 20, the latest draws of one; 0, the
	 * prize lines of one issue (大乐透 has a basic and an added line; the stand-in pays no added
	 * prize, so the added line wins nothing).
	 */
	private Map<String, Object> draws(Map<String, Object> req) {
		drawClosed();
		String type = str(req, "type");
		Map<String, Object> r = ok("0", "");
		if ("0".equals(type)) {
			String lot = str(req, "lot");
			List<Object> lines = new ArrayList<Object>();
			String draw = drawsOf(lot).get(str(req, "issue"));
			if (draw == null) {
				return fail("400", "暂无开奖结果");
			}
			int winners = 0;
			for (User u : users.values()) {
				for (Bet b : u.bets) {
					if (b.lot.equals(lot) && b.issue.equals(str(req, "issue")) && wins(b, draw)) {
						winners += Integer.parseInt(b.multiple);
					}
				}
			}
			for (String kind : "4".equals(lot) ? new String[] { "一等奖基本", "一等奖追加" } : new String[] { "一等奖" }) {
				Map<String, Object> line = new LinkedHashMap<String, Object>();
				line.put("openaffi", kind);
				line.put("openquantity", kind.endsWith("追加") ? "0" : String.valueOf(winners));
				line.put("openmoney", kind.endsWith("追加") ? "0" : lottery(lot)[2]);
				lines.add(line);
			}
			r.put("openaffiche", lines);
			return r;
		}
		List<Object> pros = new ArrayList<Object>();
		for (String lot : str(req, "lot").split(",")) {
			int n = 0;
			for (Map.Entry<String, String> d : drawsOf(lot).descendingMap().entrySet()) {
				if (n++ == ("20".equals(type) ? 20 : 1)) {
					break;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("lot", lot);
				row.put("issue", d.getKey());
				row.put("ocode", d.getValue());
				row.put("odt", d.getKey().substring(0, 8));
				pros.add(row);
			}
		}
		if (pros.isEmpty()) {
			return fail("400", "暂无开奖结果");
		}
		r.put("pros", pros);
		return r;
	}

	/** Draws every issue that closed since the stand-in started and has no draw yet. */
	private void drawClosed() {
		long now = System.currentTimeMillis();
		for (String[] l : LOTTERIES) {
			for (long close = closeOf(l[0], started); close <= now; close = closeOf(l[0], close)) {
				String issue = issueOf(l[0], close);
				if (!drawsOf(l[0]).containsKey(issue)) {
					drawsOf(l[0]).put(issue, randomDraw(l));
				}
			}
		}
	}

	private String randomDraw(String[] l) {
		StringBuilder sb = new StringBuilder();
		for (int p = 3; p < l.length; p++) {
			List<String> part = new ArrayList<String>();
			if (l[p].startsWith("d")) {
				for (int k = Integer.parseInt(l[p].substring(1)); k > 0; k--) {
					part.add(String.valueOf(random.nextInt(10)));
				}
			} else {
				String[] nm = l[p].split("/");
				List<Integer> pool = new ArrayList<Integer>();
				for (int k = 1; k <= Integer.parseInt(nm[1]); k++) {
					pool.add(k);
				}
				java.util.Collections.shuffle(pool, random);
				List<Integer> picked = new ArrayList<Integer>(pool.subList(0, Integer.parseInt(nm[0])));
				if (!fast(l[0])) {
					java.util.Collections.sort(picked);
				}
				for (int k : picked) {
					part.add(String.format("%02d", k));
				}
			}
			sb.append(p > 3 ? "|" : "").append(String.join(",", part));
		}
		return sb.toString();
	}

	/** A bet wins when one of its bets ("&" between them) has the draw's numbers. */
	static boolean wins(Bet b, String draw) {
		for (String one : b.code.split("&")) {
			if (numbers(b.lot, one).equals(numbers(b.lot, draw))) {
				return true;
			}
		}
		return false;
	}

	/** The numbers of each "|" part, in order for digit games, else sorted. */
	static List<List<Integer>> numbers(String lot, String code) {
		List<List<Integer>> parts = new ArrayList<List<Integer>>();
		for (String part : code.split("\\|")) {
			List<Integer> nums = new ArrayList<Integer>();
			for (String n : part.split("[^0-9]+")) {
				if (!n.isEmpty()) {
					nums.add(Integer.parseInt(n));
				}
			}
			if (!lottery(lot)[3].startsWith("d")) {
				java.util.Collections.sort(nums);
			}
			parts.add(nums);
		}
		return parts;
	}

	static String prize(Bet b) {
		return new BigDecimal(lottery(b.lot)[2]).multiply(new BigDecimal(b.multiple)).toPlainString();
	}

	/** Changes the balance and keeps the move for 3300. */
	private static void move(User u, String what, BigDecimal amount) {
		u.money = u.money.add(amount);
		u.moves.add(0, new String[] { what, amount.signum() < 0 ? "0" : "1", amount.abs().toPlainString(),
				u.money.toPlainString(), now() });
	}

	/** The close time of the issue on sale at time now: every ten minutes for 11-in-5, else 20:00 daily. */
	static long closeOf(String lot, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		if (fast(lot)) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 10 * 10);
			c.add(Calendar.MINUTE, 10);
			return c.getTimeInMillis();
		}
		c.set(Calendar.HOUR_OF_DAY, 20);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}

	/** The issue closing at close: yyyyMMdd, and for 11-in-5 the ten-minute slot of the day after it. */
	static String issueOf(String lot, long close) {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(close - 1));
		if (!fast(lot)) {
			return day;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(close - 1);
		int slot = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 10 + 1;
		return day + String.format("%03d", slot);
	}

	static boolean fast(String lot) {
		return "12".equals(lot) || "13".equals(lot);
	}

	static String name(String lot) {
		return lottery(lot) == null ? null : lottery(lot)[1];
	}

	static String[] lottery(String lot) {
		for (String[] l : LOTTERIES) {
			if (l[0].equals(lot)) {
				return l;
			}
		}
		return null;
	}

	private TreeMap<String, String> drawsOf(String lot) {
		TreeMap<String, String> d = draws.get(lot);
		if (d == null) {
			d = new TreeMap<String, String>();
			draws.put(lot, d);
		}
		return d;
	}

	private String uidName(String uid) {
		for (User u : users.values()) {
			if (u.uid.equals(uid)) {
				return u.usname;
			}
		}
		return null;
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	static Map<String, Object> ok(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("res_code", code);
		r.put("res_desc", msg);
		r.put("Msg", msg);
		return r;
	}

	static Map<String, Object> fail(String code, String msg) {
		return ok(code, msg);
	}

	/** Just enough JSON: objects, arrays, strings, numbers, true/false/null. */
	static class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		@SuppressWarnings("unchecked")
		static Map<String, Object> parse(String text) {
			return (Map<String, Object>) new Json(text).value();
		}

		private Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String key = (String) value();
					skip();
					i++; // ':'
					m.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (ch == 'n') {
							ch = '\n';
						} else if (ch == 't') {
							ch = '\t';
						}
					}
					sb.append(ch);
				}
				i++;
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return "null".equals(word) ? null : word;
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		static String write(Object v) {
			StringBuilder sb = new StringBuilder();
			write(v, sb);
			return sb.toString();
		}

		@SuppressWarnings("unchecked")
		private static void write(Object v, StringBuilder sb) {
			if (v instanceof Map) {
				sb.append('{');
				boolean first = true;
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
					if (!first) {
						sb.append(',');
					}
					first = false;
					write(e.getKey(), sb);
					sb.append(':');
					write(e.getValue(), sb);
				}
				sb.append('}');
			} else if (v instanceof List) {
				sb.append('[');
				for (int k = 0; k < ((List<Object>) v).size(); k++) {
					if (k > 0) {
						sb.append(',');
					}
					write(((List<Object>) v).get(k), sb);
				}
				sb.append(']');
			} else if (v instanceof Number || v instanceof Boolean) {
				sb.append(v);
			} else {
				sb.append('"');
				for (char c : String.valueOf(v).toCharArray()) {
					if (c == '"' || c == '\\') {
						sb.append('\\').append(c);
					} else if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
				sb.append('"');
			}
		}
	}
}
