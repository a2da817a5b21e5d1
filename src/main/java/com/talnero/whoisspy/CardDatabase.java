/*
 * Stores packs of word pairs in a local SQLite database and tracks which pairs have already been
 * played. On first creation it builds three tables and seeds eight built-in packs. Each pack is
 * one card_type row plus card_content rows whose pid equals the pack's id. Incoming pack lists
 * pass through findUpdates, which picks the packs not stored locally, and then through
 * applyUpdates, which writes them. During play, getCards supplies a pack's pairs, saveUsedCard and
 * isCardUsed record and check played pairs, and updateCategory stamps a pack's playtime, the value
 * getCardTypes sorts on.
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

public class CardDatabase extends SQLiteOpenHelper {

    public CardDatabase(Context context) {
        // The file name and version 1 go to SQLiteOpenHelper, which runs onCreate only when the
        // database file does not exist yet; later schema changes here do not reach an existing
        // file, because onUpgrade is empty.
        super(context, "whoisspyhi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per pack: _id is local only, id is the pack id that card_content.pid refers to,
        // utime together with name is what isNewCard compares, playtime sets list order, and net
        // is 0 for seeded packs and 1 for packs written by applyUpdates.
        db.execSQL("create table card_type(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER "
                + "not null, utime BIGINT not null, playtime BIGINT not null, img VARCHAR(200) not "
                + "null, net INTEGER not "
                + "null, name VARCHAR(100) not null)");
        // Each row holds one whole pair such as "Orchid，Rhododendrons" in name, grouped into packs
        // by pid.
        db.execSQL("create table card_content(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER "
                + "not null, pid INTEGER not null, name VARCHAR(100) not null)");
        // Same shape as card_content but holds only the pairs already played in each pack;
        // isCardUsed wipes a pack's rows here once the pack is nearly used up.
        db.execSQL("create table card_content_play(_id INTEGER PRIMARY KEY AUTOINCREMENT, id "
                + "INTEGER not null, pid INTEGER not null, name VARCHAR(100) not null)");

        // Seeded packs get playtime 10 down to 3 in insertion order, so getCardTypes, which sorts
        // by playtime descending, lists them in this order until updateCategory stamps one of
        // them.
        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8102,0,10,\"\",0,\"Random\")");
        // The pid text must match the id inserted just above, 8102, so that getCards(8102) finds
        // these pairs.
        insertCardContents("8102",
                "Pardes，Swades。Panthera，Bengal Tiger。National Pledge，National "
                        + "Emblem。Indian Lotus，Musk Rose。Orchid，Rhododendrons。Clematis，Shirui "
                        + "Lily。Marigold，Nelumbo。Parrot Tree，Red Vanda。Ashoka，Palash。Momos，Aloo "
                        + "Chat。Bandh，Hartaal。Lathi Charge，Curfew。Daudna，Hindna。Swagat Hai，Andar "
                        + "Ayiye。Udna，Chalna。Aloo Baingan，Aloo Gobi。Bhatura，Bhindi Masala。Chana "
                        + "Masala，Chatpati。Chapati，Naan。Dal Makhani，Dum Aloo。Jeera Aloo，Gobhi "
                        + "matar。Kachori，Kheer。Palak Paneer，Shahi Paneer。Sooji Halwa，Bajji。Pin "
                        + "Code，Password。Chief Justice，Vice President。Minister of Defense，Minister "
                        + "of Railways。Chairperson，Commissioner。Chairman，Governor。Cabinet "
                        + "Secretary，Secretary General。Indian Air Force，Air India。Bharatanatyam，Mohiniyattam。Kathakali，Kathak。Bhangra，Ghumura。Samalpuri，Garba。Chhau，Navratri。Kuchipudi，Odissi。Chholiya，Hallisaka。Nagin Dance，Belly Dance。Item Number，Bollywood Dance。Bowling，Fielding。Batting，Keeping。Surya Namaskar，Siddhasana。Kapal Bhati，Anulom Vilom。Malkhamb，Field Hockey。Indira Gandhi，Narendra Modi。Lodi Gardens，Siddhivinayak Temple。Charminar，Rashtrapati Bhavan。Edens Garden，Feroz Shah Kotla。Lal Bahadur Shastri Stadium，Nehru Stadium。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8202,0,9,\"\",0,\"Families\")");
        insertCardContents("8202",
                "Essel World，Wonderland。Alvida，Subha Raatri。Yogi，Pundit。Mata Jee，Auntie "
                        + "Jee。Bhaiya，Didi。Agra Fort，Red Fort。Qutb Minar，Humayun’s Tumb。Gateway "
                        + "of India，Lotus Temple。Lip Stick，Lip Gloss。Holi，Dasara。Navaratri，Diwali"
                        + "。Shivaratri，Kumbha Mela。Durga Puja，Janmashtami。Raksha Bandhan，Rama "
                        + "Navami。Baisakhi Mesha，Bihu。Sankranti，Puthandu。Ratha Yatra，Ganesh "
                        + "Chaturthi。Trekking，Biking Tour。Camping，Picnic。Rafting，Angling。Bungee "
                        + "Jumping，Roti Ping。Rhino Spotting，Wildlife Safari。Snorkeling，Scuba "
                        + "Diving。Paragliding，Underwater Walking。Surfing，Skiing。Makar Sankranti，Vasant "
                        + "Panchami。Rang Panchami，Shigmo。Hanuman Jayanti，Guru Purnima。Radhastami，Gowri "
                        + "Habba。Bhabhi，Bahanoii。Nanad，Jija Jee。Damaad，Bahu。Sasur，Saas。Chacha，Mama。Phupha，Chachi。Mausaa，Khala。Mausii，Bhatiji。Bhanji，Jitotee。Devar，Jeth。Saheli，Hamsaayaa。Nandoi，Mangetar。Saadu，Jetani。Saali，Bhahujayi。Papaji，Badepapa。Matajee，Badimaa。Fire Walking，Bull Fighting。Ears Piercing，Mehndi "
                        + "。Puli Kali，Gai Puja。Zee Tv，Sony Tv。Set Max，Star Plus。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8302,0,8,\"\",0,\"Campus\")");
        insertCardContents("8302",
                "Cricket，Gilli Danda。Friendly Game，Playoffs。IPL，ICL。Boards，Midterms。Gujju，Marwadi。Madrasi，Mumbaiya。Kathak，Bhangra。Canteen，Fast Food Joint。Short Stories，Poetry。Cheating，Ragging。Curfew，Lights Out。Multiple Choice，Long Answer。Adhyaapak，Vidyaarthi。Aaj Tak，NDTV。Carrom Board，Ludo。Snakes and Ladders，Guchha。IIT，IIS。Lokhandwala，Thekkady。Fast Bolwing，Spin Bowling。Shendi，Hawaa。Full To，Khopche。Kharcha Pani，Kaltii。Passed Out，Tension Free。Main Hero，Side Hero。Theek Thaak，Sab Thik。Waanda，Raada。Suumdi，Hata Saawan。Dhink Chaak，Badhiya。Sabse Badhiya，Bahut Achha。Bhai，Paajii。Rasam Chaval，Aaandha Dhanu。Lathi Charge，Hartaal。2 rupees people，Page 3 type。Load shedding，batti band。Tension leena，Loose Motion。College Batch mate，Classmate。Nose-cut，Sorry Case。Fo Sho，Whatevs。OMG，Totes。Kthanxbai，Ridic。Father Promise，God Promise。Keema，Papad。Ant Sant Bolna，Bakchodi Karna。Bakchod，Bhasad。Ekdum No.One，First-Class。Chamcha，Chirkut。Khakkan，Dabana。Chalu，Ghapla。Gyaan baatna，Gup Maarna。Kaand，Kebab Mein Haddi。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8402,0,7,\"\",0,\"Pastime\")");
        insertCardContents("8402",
                "Jeene Laga Hoon，Jeena Jeena。Piya Re Piya，O Re Piya。Awarapan，Awaara Hoon。Vande Mataram，Jana Gana Mana。Jawani Janeman，Jawani Deewani。Ek tha Tiger，Kick。Mere Desh Ki Dharti，Ay mere pyare watan。Tum Hi Ho，Tere Liye。Chaiya Chaiya，Chalte Chalte。Mr. India，Indian。PK，3 Idiots。Dil Chahta Hai，Dil Se。Guide，Anand。Munna Bhai MBBS，Lage Raho Munna Bhai。A Wednesday，Black Friday。Devhas，DDLJ。Veer-Zaara，Kal Ho Naa Ho。Jodhaa Akbar，Rang De Basanti。Sholay，Dewaar。Mother India，Pyaasa。Guru，Black。Kabhi Kabhie，Chhoti Si Baat。KICK，Ek Tha Tiger。Kabhi Kushi Kabhi Gham，Dil To Pagal Hai。O Sanam，Aaja Sajan Aaja。Aap Jaisa Koi，Aisi Deewangi。Beedi，Bole Chudiyan。Chand Sifarish，Chand Sitare。Ae Mere Humsafar，Hare Ram Hare Krishna。Chodd Do Aanchal，Chori Chori in Color。Dekha Ek Khwab，Dekha Hai Pehli Baar。Dil Deewana，Dil Kho Gaya。Ek baa raja are，Ek Do Teen。Jaane Jaan，Jewani Janeman。Kaho Na Kaho，Koi na Koi Chahiye。Koyal Si Teri Boli，Kya Khoob Lagti。O mere Dil ke Chain，O Haseena Zulfon Wali。Tere Bina，Tere Liye。Tum hi mere Mandir，Tu hi Meri Shab Hai。O Mitwa Sun，Akbar Aaja Aaja。Dil laga liya maine，Dil Kho gaya。Dil ne Yeh，Dil Se。Mehboba Mehboba，Monica O Mere Darling。Main Tera Hero，Heropanti。Sing is King，Sing is Bling。Drishyam，Badlapur。Welcome，Welcome Back。Hey Bro，Brothers。Roy，Bombay Velvet。Vivah，Tanu Weds Manu。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8502,0,6,\"\",0,\"80s\")");
        insertCardContents("8502",
                "Chitrahaar，Rangoli。Udaan，Hum Log。Mahabharat，Ramayan。Karamchand，Buniyaad。Vikram Aur Betaal，Chunauti。Malgudi Days，Nukkad。Param Veer Chakra，Hum Log。Bourne Identity，Firestarter。Rage of Angels，The Devil’s Alternative。Beverly Hills，Hotel New Hampshire。Bharat Ek Khoj，Fauji。Mirza Ghalib，Tamas。Barba Papa，Takeshi’s Castle。Dexter Laboratory，Adventure Time。Nataraj Pencil，Coloring Pen。Frooti，Rasna。Tang，Roohafza。Amul Girl，Onida。Mysore Sandal Soap，Head and Shoulders。Moov，Tiger Balm。Batas，Tennis Shoes。Doordarshan，Zee TV。Carrom Board，Ludo。Surbhi，Muggu。Farmaan，Kashish。Chitrahar，Yug。Murzim Hazir Hai，Shaktiman。Cadbury，Gems。Parachute Oil，Olive Oil。Culottes，Pinafores。Color Dress，Free Dress。BB Gun，Catapult。Water Color，Water Balloon。Hajmola，Pachaak。Pudin Hara，Goli。Akar Bakar Bombay Bo，Paper Planes。Marie Biscuit，Gooday Biscuit。Masala Chai，Coffee。Birbal，Chacha Chaudhary。Suppandi，Ed Edd Eddy。Toblerone，Diam。Parle-G，Butter Bite。Brylcreem，Hair oil。Paper Boat，Book Cricket。Chyawanprash，Halwa。Sweet Cigarette，Babol Bubble Gums。Maruti，Honda Bike。Peppy，Piknik。WWE Cards，Cricket Cards。TV Cassettes，Audio Cassettes。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8602,0,5,\"\",0,\"90s\")");
        insertCardContents("8602",
                "Dekh Bhai Dekh，Hum Paanch。Aahat，Zee Horror Show。Chanakya，Boogie Woogie。CID，Crime Patrol。Sa Re Ga Ma Pa，Indian Idol。Hudd Kar Di，Son Pari。Shaktiman，Kyunki Saas Bhi Kabhi。Dus Ka Dum，Kaun Banega Crorepati。Comedy Nights Kapil，Great Indian Laughter Challenge。Kit Kat，Orea Choco Pie。Boost，Complan。Bournvita，Horlicks。Eclairs，Snickers 。Maggi，Wai Wai。M&Ms，Skittles。Limca，Thumbs Up。Cheeselings，Lays。Glucose，Gluocon-D。Teldulkar，Dravid。ShahRukh Khan，Amir Khan。Salman Khan，Govinda。Shakalaka Boom Boom，Son Pani。Mr Friend Ganesha，Chatur Chetan。Roll No 21，Uncle Grandpa。Johny Bravo，Balbeer。Pokemon，Power Puff Girls。Shhh! Koi Hai，Vikram Aur Betaal。Flinstones，The Mask。Zee Cinema，Filmy。Tin Tin，Scooby Doo。LandLine，Cordless Phones。Rola Cola，Gold Spot。Sip-Sip，Coke。Walls，Kwality。Pitthu，Gallery。Duck Tales，He-Man。Flash Gordon，Superman。Tail Spin，Aladdin。Dennis the Menace，Chip & Dale。Mickie Mouse，Small Wonder。Chandrakanta，Mowgli。Rangoli，Champak。Suppandi，Archies。Nanadan，Chanda Mama。Uncle Chips，Parle Kisme。Poppins，Swaad。Pan Parag，Mango Bite。Shreeman-Shreemati，Byomkesh Bakshi。Sambhalke，Dekh Bhai Dekh。VHS，VCD。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8702,0,4,\"\",0,\"Internet\")");
        insertCardContents("8702",
                "Orkut，My Space。Android，iOS。Hack，Geek。C++，Java。Facebook，Twitter。MSN "
                        + "Messenger，Skype。Data，WiFi。DailyMotion，YouTube。Myntra，Namely。Wikipedia，Encyclopedia。India Times，Times of India。Indian Express，NDTV。Hindustan Times，India Today。Zee News，The Hindu。Quikr，Rediff。SnapDeal，Flipkart。Naukari，Monster。Jobs Ahead，Times Jobs。Placement India，Career Builder。HDFC Bank，ICICI Bank。Word Press，Blogger。Live，Gmail。Torrentz.in，Kat.Ph。Bing，Yahoo。CRICINFO，Cricketnext。Amazon，eBay。Axis Bank，PayPal。Trip Advisor，Live Mint。Virtuoso，Consumer Affairs。Astrill ，Freegate。STD，ISD。Modem，Router。TP Link，D-Link。LinkSys，Netgear。Asus RT，TrentNet。iPad，Galaxy Tablet。CricBuzz，LiveScore。InMobi，SnapDeal。BSNL，MTNL。TTN，Nextra。Spectranet，ACT Broadband。Aircel，Hathway。Reliance，TATA Indicom。Swift Mail，Black Pride。Idea Cellular，TATA Docomo。VODAFONE，Tulip。Gailtel，Railtel。Skydot，Airlive。Delta UPS，ACWS Global。3G，4G。",
                db);

        db.execSQL("insert into card_type(id,utime,playtime,img,net,name) values "
                + "(8802,0,3,\"\",0,\"Adult\")");
        insertCardContents("8802",
                "Prostitute，Bitch。Mother Fucker，Asshole。Lesbian，Gay。AV，GV。Nipple，Breast。Bar，Nightclub。Condom，Dildo。Maal，Item。Cunt，Faggot。Badir，Badirchand。Madarchod，Bhenchod。Bakland，Bhandawa。Bhoot-nee ka，Chinaal。Chup Kar，Chutiya。Ghasti，Ghassad。Haraami，Haraam Zaada。Hijda，Jaan var。Kutta，Kuttiya。Khotey ki aulad，Kutte ki jat。Najayaz，Saala kutta。Tatti，Bahen ke laude。Bahen ke take，Beti Chod。Bhains ki aulad，Jhalla。Jhant ke baal，Jhaant ke pissu。Padma，Raand ka jamai。Randhwa，Rundi。Rundi ka bacha，Soower ke bachhe。Ullu ke pathe，Bandaa。Booblay，Bhonsri-Waala。Chhed，Chut。Chut marike，Chodu。Chodra，Choochii。Gaandu，Ing ge pan di kut the。Lavda，Lavde ke bal。Lavander，Mangachinamum。Muth mar，Nimbu Sharbat。Maa ke bable，Mammey mumm-aye。Tatte Masalna，Toto。Toota hua lund，Backar Chodu。Bhand khau，Bhandwe ki aulad。Bhosad Chod，Bumchod。Bur ki chatani，Cuntmama。Chodela，Chodu bhagat。Chunni，Choot ka baal。Chut ke dhakkan，Chut mari ke。Gaandfat，Gaand marau。Lund choosu，Kutte ka beej。Rundi ko choud，Pucchi。Sadi hua gang，Rubber bhosda。Raand ka pati，Gand ka Khatmal。",
                db);
    }

    /**
     * Never runs while the version passed to the constructor stays 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The pid is concatenated into the SQL without quotes, so it must be numeric text. Each pair
     * is placed between double quotes as a SQL string literal, and every seeded row gets id 0.
     */
    private void insertCardContents(String pid, String contents, SQLiteDatabase db) {
        // Splits on the full-width full stop, so "Orchid，Rhododendrons。Clematis，Shirui Lily。"
        // yields two entries; String.split drops the trailing empty piece after the last
        // separator.
        String[] entries = contents.split("。");
        for (String entry : entries) {
            // Skips empty pieces, such as those between two adjacent separators, and any piece
            // without the full-width comma, so only two-part pairs are stored.
            if (!TextUtils.isEmpty(entry) && entry.contains("，")) {
                db.execSQL("insert into card_content(id,pid,name) values (0," + pid
                        + ",\"" + entry + "\")");
            }
        }
    }

    /**
     * Returns null, not an empty list, when the incoming list has no data, so callers must check
     * for null. Otherwise it returns a list, possibly empty, of the packs that isNewCard reports
     * as absent, in their incoming order.
     */
    public List<ContentPack> findUpdates(PackList list) {
        List<ContentPack> result = null;

        if (list.data != null && list.data.size() > 0) {
            result = new ArrayList<ContentPack>();

            for (ContentPack p : list.data) {
                if (isNewCard(p)) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    /**
     * A pack counts as new when no card_type row has both the same utime and the same name. A pack
     * stored with utime 100 that arrives with utime 120 is therefore returned, and so is any pack
     * with an unseen name.
     */
    private boolean isNewCard(ContentPack p) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("select * from card_type where utime = ? and name = ?",
                new String[]{"" + p.utime, p.name});

        // True when at least one row matches, which means the pack is already stored at this
        // utime.
        boolean n = cs.moveToFirst();

        cs.close();
        db.close();

        return !n;
    }

    /**
     * Handles the packs in list order on one writable handle without a transaction, so a failure
     * partway leaves the packs before it already written.
     */
    public void applyUpdates(PackList result) {
        SQLiteDatabase db = getWritableDatabase();

        if (result.data != null && result.data.size() > 0) {
            for (ContentPack p : result.data) {
                // Any pack with the same name is removed first, so the insert below acts as a
                // replace.
                db.delete("card_type", "name = ?",
                        new String[]{p.name});
                // A utype of 2 stops handling right after the name delete, so the pack no longer
                // appears in getCardTypes. Its card_content rows stay, because the pid delete
                // below is skipped.
                if (p.utype == 2) { // delete
                    continue;
                }
                // The pack's old pairs, keyed by pid, make way for the ones below.
                db.delete("card_content", "pid = ?", new String[]{"" + p.id});

                // else add or update
                ContentValues cv = new ContentValues();
                cv.put("id", p.id);
                cv.put("name", p.name);
                cv.put("utime", p.utime);
                cv.put("img", p.img);
                // net 1 marks the pack as written here. Playtime 0 places it below every seeded
                // pack (playtime 3 to 10) in getCardTypes until updateCategory stamps it.
                cv.put("net", 1);
                cv.put("playtime", 0L);
                db.insert("card_type", null, cv);

                // A pack with null or empty contents still gets its card_type row, but it ends up
                // with no pairs, since its old ones were already deleted above.
                if (p.contents != null && p.contents.size() > 0) {
                    for (ContentItem item : p.contents) {
                        ContentValues contentItem = new ContentValues();
                        contentItem.put("id", item.id);
                        contentItem.put("name", item.name);
                        contentItem.put("pid", p.id);
                        db.insert("card_content", null, contentItem);
                    }
                }
            }
        }

        db.close();
    }

    /**
     * Adds a new row on every call, even when the same pair is already recorded. id is always 1,
     * so rows differ only by their _id.
     */
    public void saveUsedCard(int pid, String content) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", 1);
        cv.put("name", content);
        cv.put("pid", pid);
        db.insert("card_content_play", null, cv);
    }

    public boolean isCardUsed(int pid, String content) {
        // When the pack is close to exhausted, every played record for this pid is deleted so that
        // all its pairs become playable again. The reset happens before the lookup, so a check
        // that triggers a reset always returns false.
        if (needsTrim(pid)) {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from card_content_play where pid = " + pid);
            db.close();
        }

        SQLiteDatabase db = getReadableDatabase();
        // Matches on the exact stored name, so content must be passed the same way it was given to
        // saveUsedCard.
        Cursor cs = db.rawQuery("select * from card_content_play where pid = ? and name = ?",
                new String[]{"" + pid, content});
        // Any matching row means the pair was recorded by saveUsedCard since the last reset.
        if (cs.moveToFirst()) {
            DebugLog.debug("true");
            cs.close();
            db.close();
            return true;
        } else {
            DebugLog.debug("false");
            cs.close();
            db.close();
            return false;
        }
    }

    // True when fewer than 10 contents of the pack remain unplayed.
    private boolean needsTrim(int pid) {
        // Both queries use count(*), which always returns exactly one row, so moveToFirst needs no
        // check before getInt(0).
        SQLiteDatabase db = getReadableDatabase();
        Cursor playedCs = db.rawQuery("select count(*) from card_content_play where pid = ? ",
                new String[]{"" + pid});
        playedCs.moveToFirst();

        Cursor cs = db.rawQuery("select count(*) from card_content where pid = ? ",
                new String[]{"" + pid});
        cs.moveToFirst();

        int count = playedCs.getInt(0);
        int total = cs.getInt(0);
        // The number of pairs not yet played; it is used only in the log line below.
        int needDelete = (total - count);

        playedCs.close();
        cs.close();
        db.close();

        DebugLog.debug("needDelete = " + needDelete);
        // Example: a pack of 50 pairs with 41 played gives 41 > 40, which is true; with 40 played
        // it is false. For a pack of fewer than 10 pairs, total - 10 is negative, so the result is
        // true even when nothing has been played.
        return (count > (total - 10));
    }

    /**
     * Returns each pair's text for the pack, or an empty list when the pid has no pairs. The query
     * has no ORDER BY, so the order is whatever SQLite returns.
     */
    public ArrayList<String> getCards(int pid) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("select name from card_content where pid = ?",
                new String[]{"" + pid});

        ArrayList<String> names = new ArrayList<String>();

        while (cs.moveToNext()) {
            // The column index is looked up by name because the select lists only name.
            String name = cs.getString(cs.getColumnIndex("name"));
            names.add(name);
        }

        cs.close();
        db.close();

        return names;
    }

    /**
     * The id is matched against the pack id column, not _id, and is bound as text. Writing
     * TimeUtil.now() into playtime is what moves the pack within getCardTypes' ordering.
     */
    public void updateCategory(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("playtime", TimeUtil.now());
        // If no pack has this id, no row changes and nothing signals it.
        db.update("card_type", cv, "id = ?", new String[]{id});
    }

    /**
     * Builds one CardType per card_type row, most recent playtime first, including every seeded
     * and downloaded pack.
     */
    public ArrayList<CardType> getCardTypes() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cs = db.rawQuery("select * from card_type order by playtime desc", new String[]{});

        ArrayList<CardType> types = new ArrayList<CardType>();
        while (cs.moveToNext()) {
            String name = cs.getString(cs.getColumnIndex("name"));
            String img = cs.getString(cs.getColumnIndex("img"));
            int id = cs.getInt(cs.getColumnIndex("id"));
            long utime = cs.getLong(cs.getColumnIndex("utime"));
            long playtime = cs.getLong(cs.getColumnIndex("playtime"));
            // net lets callers tell seeded packs (0) apart from packs written by applyUpdates (1).
            int net = cs.getInt(cs.getColumnIndex("net"));

            CardType type = new CardType();
            type.id = id;
            type.name = name;
            type.playtime = playtime;
            type.utime = utime;
            // Every type read from the table is marked visible here; nothing in this query filters
            // packs out.
            type.visiable = true;
            type.img = img;
            type.net = net;
            types.add(type);
        }

        cs.close();
        db.close();
        return types;
    }

}
