/*
 * Stand-in replacement for the booking server this app talks to: its data, kept in memory and
 * seeded from a plain data file (see seed.txt for the format), and the rules the server applies.
 */
package bookingserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookingData {

	static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("yyyy-M-d");
	static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class City {
		String id, name, latitude, longitude;
	}

	static class District {
		String cityId, id, name, zipCode, phoneCode;
	}

	static class Area {
		String cityId, id, name;
	}

	static class Hotel {
		int id;
		String cityId, areaId, name, address, latitude, longitude, tel, image, detail;
		List<RoomType> roomTypes = new ArrayList<>();
	}

	static class RoomType {
		int id, hotelId, rooms;
		String name;
		double fitPrice, price;
		double[] memberPrices = new double[5];
	}

	static class Comment {
		int hotelId;
		String userId, userName, addTime, content;
		double[] scores = new double[5];

		double average() {
			double sum = 0;
			for (double s : scores) {
				sum += s;
			}
			return sum / scores.length;
		}
	}

	static class Member {
		int id;
		String uid, name, password, email, tel, address, cardnum;
		int level;
		boolean active;
	}

	static class ScoreRecord {
		String uid, id, hotelId, source, writeDate, memo;
		double score;
		int type; // 0 earned, 1 exchanged
	}

	static class MoneyRecord {
		String uid, id, hotelId, voucherNo, date, description;
		double amount; // above 0 a recharge, below 0 a payment
	}

	static class Order {
		int id, hotelId, roomTypeId, bookNum;
		String uid, roomTypeName, checkInPerson, keepTime, bookPerson, ensureFlag, guarantorType,
				bookTel, email, note, orderTime;
		LocalDate sdate, edate;
		double unitPrice;
		int status; // 0 booked, 2 cancelled
	}

	String hotelName = "", hotelPhone = "", appVersion = "", appDownload = "";
	final List<City> cities = new ArrayList<>();
	final List<District> districts = new ArrayList<>();
	final List<Area> areas = new ArrayList<>();
	final List<Hotel> hotels = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Member> members = new ArrayList<>();
	final List<ScoreRecord> scores = new ArrayList<>();
	final List<MoneyRecord> money = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Map<String, String>> accesses = new ArrayList<>();
	final List<Map<String, String>> feedbacks = new ArrayList<>();
	private int nextOrderId = 1001;

	/** Reads the data file: one record a line, fields split by '|', '#' starts a comment line. */
	static BookingData load(Path seed) throws IOException {
		BookingData data = new BookingData();
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "sys":
				data.hotelName = f[1];
				data.hotelPhone = f[2];
				break;
			case "app":
				data.appVersion = f[1];
				data.appDownload = f[2];
				break;
			case "city": {
				City c = new City();
				c.id = f[1];
				c.name = f[2];
				c.latitude = f[3];
				c.longitude = f[4];
				data.cities.add(c);
				break;
			}
			case "district": {
				District d = new District();
				d.cityId = f[1];
				d.id = f[2];
				d.name = f[3];
				d.zipCode = f[4];
				d.phoneCode = f[5];
				data.districts.add(d);
				break;
			}
			case "area": {
				Area a = new Area();
				a.cityId = f[1];
				a.id = f[2];
				a.name = f[3];
				data.areas.add(a);
				break;
			}
			case "hotel": {
				Hotel h = new Hotel();
				h.id = Integer.parseInt(f[1]);
				h.cityId = f[2];
				h.areaId = f[3];
				h.name = f[4];
				h.address = f[5];
				h.latitude = f[6];
				h.longitude = f[7];
				h.tel = f[8];
				h.image = f[9];
				h.detail = f[10];
				data.hotels.add(h);
				break;
			}
			case "room": {
				RoomType r = new RoomType();
				r.hotelId = Integer.parseInt(f[1]);
				r.id = Integer.parseInt(f[2]);
				r.name = f[3];
				r.rooms = Integer.parseInt(f[4]);
				r.fitPrice = Double.parseDouble(f[5]);
				r.price = Double.parseDouble(f[6]);
				String[] levels = f[7].split(",");
				for (int i = 0; i < r.memberPrices.length; i++) {
					r.memberPrices[i] = Double.parseDouble(levels[i]);
				}
				data.hotel(r.hotelId).roomTypes.add(r);
				break;
			}
			case "comment": {
				Comment c = new Comment();
				c.hotelId = Integer.parseInt(f[1]);
				c.userId = f[2];
				c.userName = f[3];
				c.addTime = f[4];
				for (int i = 0; i < c.scores.length; i++) {
					c.scores[i] = Double.parseDouble(f[5 + i]);
				}
				c.content = f[10];
				data.comments.add(c);
				break;
			}
			case "member": {
				Member m = new Member();
				m.id = Integer.parseInt(f[1]);
				m.uid = f[2];
				m.name = f[3];
				m.password = f[4];
				m.email = f[5];
				m.tel = f[6];
				m.address = f[7];
				m.cardnum = f[8];
				m.level = Integer.parseInt(f[9]);
				m.active = "1".equals(f[10]);
				data.members.add(m);
				break;
			}
			case "score": {
				ScoreRecord s = new ScoreRecord();
				s.uid = f[1];
				s.id = f[2];
				s.hotelId = f[3];
				s.source = f[4];
				s.score = Double.parseDouble(f[5]);
				s.type = Integer.parseInt(f[6]);
				s.writeDate = f[7];
				s.memo = f[8];
				data.scores.add(s);
				break;
			}
			case "money": {
				MoneyRecord r = new MoneyRecord();
				r.uid = f[1];
				r.id = f[2];
				r.hotelId = f[3];
				r.amount = Double.parseDouble(f[4]);
				r.voucherNo = f[5];
				r.date = f[6];
				r.description = f[7];
				data.money.add(r);
				break;
			}
			default:
				throw new IOException("unknown record: " + line);
			}
		}
		return data;
	}

	Hotel hotel(int id) {
		for (Hotel h : hotels) {
			if (h.id == id) {
				return h;
			}
		}
		return null;
	}

	City cityByName(String name) {
		for (City c : cities) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	Area area(String id) {
		for (Area a : areas) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** A member found by uid, name or phone, the ways a member signs in. */
	Member member(String login) {
		for (Member m : members) {
			if (m.uid.equals(login) || m.name.equals(login) || m.tel.equals(login)) {
				return m;
			}
		}
		return null;
	}

	/** The member when the password matches and the account is active, else null. */
	Member signedIn(String login, String password) {
		Member m = member(login);
		return m != null && m.active && m.password.equals(password) ? m : null;
	}

	boolean nameFree(String name) {
		for (Member m : members) {
			if (m.name.equals(name)) {
				return false;
			}
		}
		return true;
	}

	boolean emailFree(String email) {
		for (Member m : members) {
			if (m.email.equalsIgnoreCase(email)) {
				return false;
			}
		}
		return true;
	}

	boolean telFree(String tel) {
		for (Member m : members) {
			if (m.tel.equals(tel)) {
				return false;
			}
		}
		return true;
	}

	/** Stores a new active member at level 0 and returns it. */
	Member register(String name, String password, String email, String tel) {
		Member m = new Member();
		m.id = members.size() + 1;
		for (Member other : members) {
			m.id = Math.max(m.id, other.id + 1);
		}
		m.uid = String.valueOf(10000 + m.id);
		m.name = name;
		m.password = password;
		m.email = email;
		m.tel = tel;
		m.address = "";
		m.cardnum = "";
		m.level = 0;
		m.active = true;
		members.add(m);
		return m;
	}

	/** Null when the dates are fine, else the server's message for the fault. */
	static String dateError(LocalDate sdate, LocalDate edate) {
		if (sdate.isBefore(LocalDate.now())) {
			return "开始日期不得小于今日日期！";
		}
		if (!edate.isAfter(sdate)) {
			return "结束日期不得小于或等于开始日期！";
		}
		return null;
	}

	/** Rooms of a type still free on every night from sdate up to edate. */
	int roomsLeft(RoomType type, LocalDate sdate, LocalDate edate) {
		int mostBooked = 0;
		for (LocalDate night = sdate; night.isBefore(edate); night = night.plusDays(1)) {
			int booked = 0;
			for (Order o : orders) {
				if (o.status == 0 && o.roomTypeId == type.id && !night.isBefore(o.sdate)
						&& night.isBefore(o.edate)) {
					booked += o.bookNum;
				}
			}
			mostBooked = Math.max(mostBooked, booked);
		}
		return Math.max(0, type.rooms - mostBooked);
	}

	int roomsLeft(Hotel hotel, LocalDate sdate, LocalDate edate) {
		int left = 0;
		for (RoomType type : hotel.roomTypes) {
			left += roomsLeft(type, sdate, edate);
		}
		return left;
	}

	static double lowestPrice(Hotel hotel) {
		double lowest = 0;
		for (RoomType type : hotel.roomTypes) {
			if (lowest == 0 || type.memberPrices[0] < lowest) {
				lowest = type.memberPrices[0];
			}
		}
		return lowest;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	List<Comment> comments(int hotelId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.hotelId == hotelId) {
				list.add(c);
			}
		}
		list.sort((a, b) -> b.addTime.compareTo(a.addTime));
		return list;
	}

	/**
	 * Books rooms for the member after checking the dates and the rooms left; the nightly price
	 * is the member's level price. Returns the order, or throws with the reason it is refused.
	 */
	Order reserve(Member member, Map<String, String> f) {
		Hotel hotel = hotel(Integer.parseInt(f.get("hotelId")));
		RoomType type = null;
		if (hotel != null) {
			for (RoomType t : hotel.roomTypes) {
				if (String.valueOf(t.id).equals(f.get("houseTypeId"))) {
					type = t;
				}
			}
		}
		if (type == null) {
			throw new IllegalArgumentException("没有该房型");
		}
		LocalDate sdate = LocalDate.parse(f.get("sdate"), DATE_IN);
		LocalDate edate = LocalDate.parse(f.get("edate"), DATE_IN);
		String error = dateError(sdate, edate);
		if (error != null) {
			throw new IllegalArgumentException(error);
		}
		int bookNum = Integer.parseInt(f.get("bookNum"));
		if (bookNum < 1 || bookNum > roomsLeft(type, sdate, edate)) {
			throw new IllegalArgumentException("房间不足");
		}
		Order o = new Order();
		o.id = nextOrderId++;
		o.uid = member.uid;
		o.hotelId = hotel.id;
		o.roomTypeId = type.id;
		o.roomTypeName = type.name;
		o.bookNum = bookNum;
		o.sdate = sdate;
		o.edate = edate;
		o.unitPrice = type.memberPrices[Math.min(Math.max(member.level, 0), 4)];
		o.checkInPerson = f.getOrDefault("checkInPerson", "");
		o.keepTime = f.getOrDefault("keepTime", "");
		o.bookPerson = f.getOrDefault("bookPerson", "");
		o.ensureFlag = f.getOrDefault("ensureFlag", "");
		o.guarantorType = f.getOrDefault("guarantorType", "");
		o.bookTel = f.getOrDefault("bookTel", "");
		o.email = f.getOrDefault("email", "");
		o.note = f.getOrDefault("note", "");
		o.orderTime = LocalDateTime.now().format(TIME_OUT);
		o.status = 0;
		orders.add(o);
		return o;
	}

	/** The member's own order with that id, else null. */
	Order order(Member member, String id) {
		for (Order o : orders) {
			if (String.valueOf(o.id).equals(id) && o.uid.equals(member.uid)) {
				return o;
			}
		}
		return null;
	}

	/** The member's orders, newest first. */
	List<Order> orders(Member member) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders) {
			if (o.uid.equals(member.uid)) {
				list.add(0, o);
			}
		}
		return list;
	}
}
