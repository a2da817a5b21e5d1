/*
 * Stores word-pair cards in a local SQLite database: categories in card_type, pairs in
 * card_content, and pairs already dealt in card_content_play, all linked through the category id
 * held in id and pid. On first creation, onCreate builds the three tables and seeds six built-in
 * categories with their pairs. Downloaded packs are filtered by findUpdates and written by
 * applyUpdates. During play, isCardUsed and saveUsedCard track dealt pairs per category, clearing
 * that history when few unplayed pairs remain. getCards, getCardTypes and updateCategory supply
 * and reorder the category list.
 */
package com.talnero.whoisspy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper, onCreate runs only when the named database file does not yet exist, so
 * the seed data below is written once per file.
 */
public class CardDatabaseHelper2 extends SQLiteOpenHelper{

	/**
	 * Both constructors pass schema version 1, and onUpgrade is empty, so the tables and seeds
	 * from onCreate are never rebuilt for an existing file.
	 */
	public CardDatabaseHelper2(Context context) {
		super(context, "whoisspyen.db", null, 1);
	}

	// For the Chinese library, which keeps its own file.
	CardDatabaseHelper2(Context context, String name) {
		// Same schema and seed data as the public constructor, stored under the caller's file
		// name.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// _id is the local row key; id is the category id that pid in both other tables refers to,
		// and applyUpdates stores the pack's id there.
		db.execSQL("create table card_type(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, utime BIGINT not null, playtime BIGINT not null, img VARCHAR(200) not null, net INTEGER not null, name VARCHAR(100) not null)");
	    // id holds a pack item id (0 for seeded rows), pid the category id, and name the whole
	    // pair as one string joined by a full-width comma, for example "Swimming，Diving".
	    db.execSQL("create table card_content(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, pid INTEGER not null, name VARCHAR(100) not null)");
	    // Same shape as card_content; saveUsedCard always writes id 1, so only pid and name carry
	    // meaning and are queried.
	    db.execSQL("create table card_content_play(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, pid INTEGER not null, name VARCHAR(100) not null)");
	    
	    // Seeded categories get utime 0, net 0 and an empty img. Their playtime values 10 down to
	    // 5 fix their first order under getCardTypes' descending playtime sort: Random, Sports,
	    // Movies, Tech, Campus, Adult.
	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8103,0,10,\"\",0,\"Random\")");
	    // pid is passed as text but spliced unquoted into the SQL, so it becomes the integer
	    // literal 8103 and matches the id just inserted into card_type.
	    insertContents("8103" , "Football，Soccer。Swimming，Diving。Off season，Playoffs。Word Cup，Continental Cup。Baseball，Hockey。Desktop，Laptop。Beefsteak，Pork chop。Injury，Wound。Messi，Kaká。Mustard，Hot pepper。Soy Milk，Milk。Batman，Spider Man。Wells Fargo，Citibank。Pepsi Cola，Coca Cola。Mark Twain，Ernest Hemingway。Hip Hop，R&B。Coach，Captain。Amateur，Hobbyist。Opera，Drama。Facebook，Google。Steve Jobs，Tim Cook。Apple，BlackBerry。Microsoft，IBM。iPod，iPad。Amazon，eBay。Lady Gaga，Madonna。Cheese Cake，Pizza。Action Movie，Gangster Film。Sony，Canon。Benz Smart，Mini Cooper。Grammy Awards，The Oscars。Shrek，Hulk。Hollywood，Bollywood。Wolverine，Iron Man。Friends，The Big Bang Theory。James Cameron，Steven Spielberg。Girlfriend，Boyfriend。Electric fan，Air Conditioner。Dust coat，Rain coat。Taylor Swift，Avril Lavigne。CHANEL，Dior。Star Wars，Star Trek。Rock&Roll，Jazz。Spider Man，Batman。Louis Vuitton，Ralph Lauren。Sherlock Holmes，John H Watson。War Movie，Action Movie。Comedy，Romance。Captain America，Superman。BBC，CNN。North Pole，South Pole。Bacon，Ham。Salary，Bonus。Beauty and The Beast，Prince and Princess。Pancakes，Waffles。Jellyfish，Cuttlefish。Dolphin，Whale。Sandwich，Hamburger。Ferrari，Porsche。Hypnosis，Sleep。Dishwasher，Washing machine。Go Skiing，Go Skating。Tokyo Tower，Eiffel Tower。Skype，MSN Messenger。Tiger，Lion。Blueberry，Strawberry。KFC，Mc Donald's。Butterfly，Bee。Bread，Cake。Eyebrow，Eyelashes。Escalator，Elevator。Apple，Samsung。Science，Technology。Evolution，Revolution。Solarenergy，Windenergy。Roommate，Classmate。Automatic，Mechanical。Parents，Grandparents。Bluetooth，WiFi。Software，Hardware。Ray，Line。Goat，Sheep。Center，Hall。Platform，Station。Beijing，Tokyo。Shanghai，Hong Kong。UC Berkeley，MIT。Korea，Singapore。Statue of Liberty，Cristo Redentor。Hollywood，Broadway。Los Angeles，Las Vegas。Buckingham Palace，The White House。Harvard University，Stanford University。Walmart，Costco。Church，Temple。Typhoon，Tornado。Rain，Snow。Earthquake，Tsunami。Hostel，Hotel。Album，Single。Pearl，Diamond。How，Why。Pencil，Pen。Wish，Pray。Retirement，Unemployment。", db);
		
	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8203,0,9,\"\",0,\"Sports\")");
	    insertContents("8203" , "Swimming，Diving。Amateur，Hobbyist 。NBA，NFL。MLB，NHL。Go Skating，Go Skiing。Wimbledon，French Open。Off season，Playoffs。Word Cup，Continental Cup。Abdominal muscle，Pectoral muscle。Soccer，Football。Sharapova，Li Na。Cricket，Rugby 。Arsenal，Liverpool 。Go hiking，Go camping。Hockey，Basketball。Coach，Captain。Super Bowl，World Cup。Professional sports teams，College teams。Frisbee，Dart。Regular season，Post-season 。Karate，Tae Kwon Do。Beach Volleyball，Football。Corner kick，Free kick 。FIFA，NFC。Real Madrid，Manchester United。Running，Jogging。Baseball Pitcher，Baseball Catcher 。Bodybuilder，Ripped。Marathon，Long-distance Race。Basketball court，Football field 。Mike Tyson，Bruce Lee。Goalkeeper，Defender。Tiger Woods，Martin Kaymer 。Kaká，Messi。Deadlift，Bench Press。Locker room，Lounge。David Beckham，Cristiano Ronaldo 。LeBron James，Kobe Bryant。Plank，Push-up。Golf，Hockey。Julius Erving，Michael Jordan。Three-pointer，Two-pointer 。Real Madrid，Barcelona。Agility，Speediness。Score，Goal。US Open，Australian Open。Brooks，Saucony。Mixed Martial Arts，boxing 。Field Hockey，Ice Hockey。Glucide，Protein 。Detroit Lions，New York Yankees。Muhammad Ali，Floyd Mayweather。Nike，Adidas。Wrestling，Sumo。Softball，Baseball。Judo，Wrestling。Fencing，Shooting。", db);
		
	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8303,0,8,\"\",0,\"Movies\")");
	    insertContents("8303" , "Hip Hop，R&B。Lady Gaga，Madonna。Despicable Me，Monsters University。Fantastic Four，Guardians of the Galaxy。The Hobbit，the Lord of the Rings。Bumblebee，Optimus Prime。Baymax，Doraemon。Action movie，Gangster film。Dialogue，Voiceover。Wolverine，Iron Man。Friends，The Big Bang Theory。Guardians of the Galaxy，Marvel's The Avengers。The Great Gatsby，The Wolf of Wall Street。Allen Show，Saturday Night Live。Grammy Awards，The Oscars。Shrek，Hulk。Halle Berry，Rihanna。Harry Potter，Hermione Granger。Hollywood，Bollywood。Backstreet Boys，Westlife。L.A. Lakers，San Antonio Spurs。Audience Rating，Box Office。Actor's lines，Script。Taylor Swift，Avril Lavigne。Stunt，Special Effects。Paris Hilton，Kim Kardashian。George Clooney，Tom Cruise。Warcraft，StarCraft。Lily Allen，Avril Lavigne。Opera，Drama。Recording Studio，Television Studio。Sophie Marceau，Celine Dion。Michael Jackson，The Hillbilly Cat。Beauty and the Beast，Prince and Princess。Metro Goldwyn Mayer，Time Warner Inc.。Will Smith，Tom Cruise。Twilight，The Vampire Diaries。Star Wars，Interstellar。Rock&Roll，Jazz。Universal Picture，Paramount Pictures。Johnny Depp，Brad Pitt。Spider Man，Batman。Jackie Chan，Jet Li。The Walking Dead，Breaking Bad。James Cameron，Steven Spielberg。Forrest Gump，Once Upon a Time in America。WALL•E，Toy Story。War Movie，Action Movie。Science Fiction Film，Fantastic Movie。Comedy Movie，Romantic Movie。X-Men，Superman。Star Wars，Star Trek。Game of Thrones，A Clash of Kings。Angelina Jolie，Natalie Portman。Emma Watson，Kristen Stewart。John Lennon，Bob Dylan。Sylvester Stallone，Arnold Schwarzenegger。Marvel Comics，DC Comics。The Terminator，James Bond 007。", db);
		
	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8403,0,7,\"\",0,\"Tech\")");
	    insertContents("8403" , "Facebook，Google。Steve Jobs，Tim Cook。Nokia，BlackBerry。Broadcom，Qualcomm。Silicon Valley，Silicon beach。HP，IBM。Google Play，App Store。Android Wear，Watch OS。iPod，iPad。Unix，Linux。Amazon，eBay。Cisco，Microsoft。UI，UE。Sun Microsystems，Oracle。NASA，Space X。Sony，Canon。VOA，AOL。Sergey Brin，Larry Page。CTO，CFO。Geek，Hack。Flickr，Instagram。Blackberry，Palm。Apple，Samsung。Apple Watch，Galaxy Gear。Airbnb，DogVacay。The Orion，Ares I。Win8，Win10。Yahoo，LinkedIn。Adobe Photoshop，Adobe Illustrator。Bill Gates，Mark Zuckerberg。TechCrunch，TechNode。Pinterest，Dribble。iOS，Android。Siri，Cortana。Facebook，Twitter。Opportunity MER-B，Spirit MER-A。Elon Musk，Steve Jobs。Tumblr，Twitter。Pinterest，Snapchat。Imagination，Fantasy。Youtube，Daily Motion 。Google，Bing。Pinterest，Snapchat。College，University。Xbox，PlayStation。Cell Engineering，Genetic Engineering。Javascript，jQuery。Jawbone Up，Fitbit Flex。Chrome，Safari。Chevrolet，Citroen。JAVA，C++。Benz Smart，Mini Cooper。Lamborghini，Porsche。Maserati，Rolls-Royce。New Media，We Media。Sale，Discount。Angel rounds，A round。Bluetooth，Wi-Fi。Cloud Computing，Cloud Storage。Startup，Entrepreneur。Software，Hardware。Science，Technology。Evolution，Revolution。Fire power，Water power。Nasdaq，Dow Jones。Hotmail，Gmail。Algorithm，Logic。Netscape，VMware。Internet，Web of Things。automatic，mechanical。Skype，MSN Messenger。QR Code，Barcode。Sign up，Sign in。Solar energy，Wind energy。3D，IMAX。Unmanned Aerial Vehicle, Driverless Car。Project Manager，Product Manager。Kairos Watch，Moto 360。Windows，Mac OS。Propay，Paypal。Chrome，Firefox。Upload，Download。Gold coin，Bitcoin。Vimeo，Vine。Equity，Option。HTML5，CSS3。Geek，Hack。TiVo，Dropbox。First Solar，SolarCity。", db);
	    
	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8503,0,6,\"\",0,\"Campus\")");
	    insertContents("8503" , "Mozart，Beethoven。Ampere's Rule，Ohm's law。Function，Formula。Roommate，Classmate。Algebra，Geometry。Michelangelo，Leonardo DaVinci。Rhythmic Gymnastics，Artistic gymnastics。Carbon Dioxide，Oxygen。Denominator，Numerator。Harvard University，Stanford University。Reductant，Oxidant。Neptune，Pluto。UC Berkeley，MIT。Chemistry，Biochemistry。Aristotle，Plato。Genetic engineering，Bioengineering。Faraday，Edison。Galileo，Copernicus。Seal，Sea lion。Running，Jogging。Part-time job，Internship。mess hall，restaurant。center，hall。strategy，tactic。Max Planck，Albert Einstein。Odd function，Even function。quantum mechanics，Quantum Physics。Marketing，Management。Champion，Winner。Ray，Line。Professor，Specialist。Harvard University，Stanford University。Public University，Private University。Ivy League, Community College。Academic Calendar, Holiday Schedule。Sports Day, UN Day。Timetable, Course Table。Chancellor, Principle 。Advisor, Supervisor。Theatre, Performance Stadium。Theory of Knowledge, Methodology。Princeton University, Cornell University。Noble, Aristocratic。MBA, CA。Masters, PhD。Tutorials, Training。Thesis Defense, Proposal Defense。Graduation, Diploma。GPA, Extra Credits。Slogan, Mascot。College Fund, Scholarship。College Fair, Raise funds。Teaching Assistant, Substitute Teacher。", db);

	    db.execSQL("insert into card_type(" + "id,utime,playtime,img,net,name)" + " values " + "(8603,0,5,\"\",0,\"Adult\")");
	    insertContents("8603" , "Zombie，Skeleton。Gay，Lesbian。Booger，Earwax。Thunder，Lightning。Porn，AV。Durex，Okamoto。Nudity，Streaking。Inflatable doll，Barbie doll。Homosexuality，Bisexuality。censored，uncensored。Intrauterine ring，Condom。jump from a building，bungee jumping。hang oneself，death by hanging。algolagnia，rascal。corpse，cremains。Coming out，Derailment。contraception，abortion。Vampire，Zombie。blind date，social club。shit，fuck。cross dresser，shemale。Chest hair，Pubes。Nappy，Tampon。Para sexuality，Sexual abuse 。hooker，bitch。Bedlam，Madhouse。Nightclub，Bar。Bra，Bikini。ONS，streetwalker。Molestation，Sexual abuse。plump，pearl。jezebel，adulterer。wife，mistress。breast milk，breast feeding。Hiccup，Fart。Virgo，Taurus。vagina，uterus。massage，health care。clitoris，balanus。masturbate，make love。impotence，prospermia。Sperm，Semen。panties，G-String。Rape，Obscenity。AV，GV。onanism，fingering。Kidnap，Rob。", db);
	}

	/**
	 * Nothing is migrated here; both constructors use version 1, so no version change reaches this
	 * method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	// Each "。"-separated entry holding a "，" pair becomes one card_content row of the given type
	private void insertContents(String pid, String contents, SQLiteDatabase db){
		// Splits on the ideographic full stop; Java's split drops the trailing empty string left
		// by the final "。", and the emptiness check below covers any other empty piece.
		String[] entries = contents.split("。");
		for(String entry : entries){
			// Only entries containing the full-width comma "，" are stored, so text outside a pair,
			// such as an empty piece, is skipped. Spaces around a pair are kept, so
			// "Amateur，Hobbyist " is stored with its trailing space.
			if(!TextUtils.isEmpty(entry) && entry.contains("，")){
				// Each pair becomes one row with id 0 and the pid of its category, with the entry
				// wrapped in double quotes as an SQL string literal.
				db.execSQL("insert into card_content(" + "id,pid,name)" + " values " + "(0,"+pid+",\"" + entry + "\")");
			}
		}
	}
	
	/**
	 * Returns null when the pack list has no data. Otherwise it returns a list, possibly empty, of
	 * the packs isNewCard reports as not yet stored, so callers must handle null as well as empty.
	 */
	public List<ContentPack> findUpdates(PackList packList){
		List<ContentPack> addPacks = null;
		if(packList.data != null && packList.data.size() > 0){
			addPacks = new ArrayList<ContentPack>();
			for(ContentPack pack : packList.data){
				if(isNewCard(pack)){
					addPacks.add(pack);
				}
			}
		}
		return addPacks;
	}
	
	/**
	 * A pack counts as new unless some card_type row has both the same utime and the same name. A
	 * pack whose name is already stored but whose utime differs is new, and applyUpdates then
	 * replaces that row.
	 */
	private boolean isNewCard(ContentPack pack){
		boolean isNew = true;
		SQLiteDatabase db = getReadableDatabase();
		// utime is bound as text; SQLite applies the BIGINT column's numeric affinity, so "0"
		// matches a stored 0.
		Cursor cursor = db.rawQuery("select * from card_type where utime = ? and name = ?", new String[]{"" + pack.utime, pack.name});
		isNew = !cursor.moveToFirst();
		cursor.close();
		// Each check opens and closes its own database handle, so findUpdates opens one handle per
		// pack.
		db.close();
		return isNew;
	}
	
	/**
	 * Each pack replaces any stored type with the same name (matched on name, not id) and
	 * the contents stored under its id.
	 */
	public void applyUpdates(PackList packList){
		// One writable handle serves the whole loop and is closed at the end, even when the list
		// is empty.
		SQLiteDatabase db = getWritableDatabase();
		if(packList.data != null && packList.data.size() > 0){
			for(ContentPack pack : packList.data){
				//delete old
				db.delete("card_type", "name = ?", new String[]{pack.name});
				
				// A pack with utype 2 only removes the category row of that name. Its card_content
				// rows under pack.id are not deleted, and no new type or contents are written.
				if(pack.utype == 2){
					continue;
				}
				// the pack's old contents, keyed by pid
				db.delete("card_content", "pid = ?", new String[]{"" + pack.id});
				
				//type
				ContentValues typeValues = new ContentValues();
				typeValues.put("id", pack.id);
				typeValues.put("name", pack.name);
				typeValues.put("utime", pack.utime);
				typeValues.put("img", pack.img);
				// net 1 marks a downloaded category, against 0 for seeded ones. playtime 0 places
				// it after every seeded category, whose values are 5 to 10, until updateCategory
				// stamps it.
				typeValues.put("net", 1);
				typeValues.put("playtime", 0L);
				db.insert("card_type", null, typeValues);
				
				//contents
				if(pack.contents != null && pack.contents.size() > 0){
					for(ContentItem item : pack.contents){
						ContentValues conValues = new ContentValues();
						conValues.put("id", item.id);
						conValues.put("name", item.name);
						// Contents are linked by the pack's id, not the row's _id, which is what
						// getCards and the play checks query by.
						conValues.put("pid", pack.id);
						db.insert("card_content", null, conValues);
					}
				}
			}
		}
		db.close();
	}
	
	/**
	 * Records one dealt pair under category pid. card_content_play has no unique constraint, so
	 * saving the same name twice adds two rows, and both count toward the play total in
	 * shouldDeletePlays.
	 */
	public void saveUsedCard(int pid, String name){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("name", name);
		values.put("pid", pid);
		db.insert("card_content_play", null, values);
	}
	
	/**
	 * The reset runs before the lookup. After a reset, the name asked about is reported unused
	 * even if it had been saved earlier.
	 */
	public boolean isCardUsed(int pid, String name){
		boolean has = false;
		if(shouldDeletePlays(pid)){
			SQLiteDatabase db = getWritableDatabase();
			// pid is an int, so concatenating it yields a plain numeric literal in the statement.
			db.execSQL("delete from card_content_play where pid = " + pid);
			db.close();
		}
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from card_content_play where pid = ? and name = ?", new String[]{"" + pid, name});
		// moveToFirst succeeds when at least one matching play row exists, so a name saved any
		// number of times reports true.
		if(cursor.moveToFirst()){
			DebugLog.debug("true");
			has = true;
			cursor.close();
			db.close();
		}else{
			DebugLog.debug("false");
			cursor.close();
			db.close();
		}
		return has;
	}
	
	/**
	 * Compares how many plays are recorded for pid with how many pairs the category has, to decide
	 * whether its play history should be cleared.
	 */
	private boolean shouldDeletePlays(int pid){
		boolean deletePlays = false;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursorPlays = db.rawQuery("select count(*) from card_content_play where pid = ? ", new String[]{"" + pid});
		// count(*) always returns exactly one row, so moveToFirst succeeds even for a pid with no
		// rows, and the count is then 0.
		cursorPlays.moveToFirst();
		
		Cursor cursorConts = db.rawQuery("select count(*) from card_content where pid = ? ", new String[]{"" + pid});
		cursorConts.moveToFirst();
		
		int playLength = cursorPlays.getInt(0);
		int contsLength = cursorConts.getInt(0);
		
		cursorPlays.close();
		cursorConts.close();
		db.close();
		
		// Logs the number of pairs not yet played in this category.
		DebugLog.debug("needDelete = " + (contsLength - playLength));
		// History is cleared when fewer than 10 pairs remain unplayed. With 60 pairs, 50 plays
		// gives 50 > 50, false, and 51 plays gives 51 > 50, true. A category with fewer than 10
		// pairs, for example 5, gives 0 > -5, so it is cleared on every check.
		if(playLength > contsLength - 10){
			deletePlays = true;
		}
		return deletePlays;
	}
	
	/**
	 * Returns each stored pair string for the category in query order, with no filtering of played
	 * pairs. The list is empty when the pid has no contents.
	 */
	public ArrayList<String> getCards(int pid){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from card_content where pid = ?", new String[]{"" + pid});
		ArrayList<String> names = new ArrayList<String>();
		while(cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndex("name"));
			names.add(name);
		}
		cursor.close();
		db.close();
		return names;
	}
	
	/**
	 * id arrives as text; SQLite applies the INTEGER column's affinity, so "8103" matches id 8103.
	 * The new playtime moves the category ahead of any with a smaller playtime in getCardTypes.
	 */
	public void updateCategory(String id){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("playtime", TimeUtil.now());
		db.update("card_type", values, "id = ?", new String[]{id});
	}
	
	public ArrayList<CardType> getCardTypes(){
		SQLiteDatabase db = getReadableDatabase();
		// Categories with a larger playtime come first. The seeded values 10 to 5 and the
		// downloaded value 0 decide the order until updateCategory stamps a category.
		Cursor cursor = db.rawQuery("select * from card_type order by playtime desc", new String[]{});
		ArrayList<CardType> types = new ArrayList<CardType>();
		while(cursor.moveToNext()){
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			long utime = cursor.getLong(cursor.getColumnIndex("utime"));
			long playtime = cursor.getLong(cursor.getColumnIndex("playtime"));
			int net = cursor.getInt(cursor.getColumnIndex("net"));
			
			CardType type = new CardType();
			type.id = id;
			type.name = name;
			type.playtime = playtime;
			type.utime = utime;
			// visiable is set to true for every row returned; nothing read from the table affects
			// it.
			type.visiable = true;
			type.img = img;
			type.net = net;
			types.add(type);
		}
		cursor.close();
		db.close();
		return types;
	}
}
