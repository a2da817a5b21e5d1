/*
 * Builds the Chinese word-pair database in its own file, whoisspyzh.db, and seeds it on creation
 * with five packs, each a card_type row plus one card_content row per pair. The parent class
 * supplies the queries and updates; this class only names the file and fills the tables the first
 * time the database is created.
 */
package com.talnero.whoisspy;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * The Chinese card library: the same tables and methods as the English one, CardDatabaseHelper2,
 * in its own file with Chinese packs.
 */
public class CardDatabaseHelper extends CardDatabaseHelper2{

	public CardDatabaseHelper(Context context) {
		super(context, "whoisspyzh.db");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A pack's id links its card_type row to its pairs through card_content.pid.
		db.execSQL("create table card_type(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, utime BIGINT not null, playtime BIGINT not null, img VARCHAR(200) not null, net INTEGER not null, name VARCHAR(100) not null)");
		db.execSQL("create table card_content(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, pid INTEGER not null, name VARCHAR(100) not null)");
		// card_content_play has the same columns as card_content and starts empty.
		db.execSQL("create table card_content_play(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER not null, pid INTEGER not null, name VARCHAR(100) not null)");

		// Seeded packs: playtime 10 down to 6 keeps them in this order until one is played.
		insertPack(db, 8101, "随机", 10, "牛奶，豆浆。饺子，包子。眉毛，胡子。蝴蝶，蜜蜂。警察，保安。手机，电话。自行车，电动车。雨伞，雨衣。老师，教授。枕头，抱枕。唇膏，口红。橙子，橘子。鼠标，键盘。婚纱，礼服。公交车，地铁。辣椒，花椒。太阳，月亮。钢琴，吉他。医生，护士。作家，诗人。");
		insertPack(db, 8201, "生活", 9, "牙刷，牙膏。毛巾，浴巾。洗发水，护发素。冰箱，冰柜。空调，电扇。拖鞋，凉鞋。围巾，手套。窗帘，门帘。台灯，吊灯。钥匙，门卡。钱包，背包。口罩，眼罩。梳子，发夹。洗衣机，烘干机。微波炉，烤箱。电饭锅，高压锅。菜刀，剪刀。超市，菜市场。闹钟，手表。沙发，椅子。");
		insertPack(db, 8301, "美食", 8, "火锅，麻辣烫。汉堡，三明治。面条，米粉。馒头，花卷。油条，麻花。粽子，月饼。汤圆，元宵。可乐，雪碧。咖啡，奶茶。蛋糕，面包。冰淇淋，雪糕。酸奶，奶酪。西瓜，哈密瓜。草莓，樱桃。葡萄，提子。薯条，薯片。烤鸭，烧鸡。醋，酱油。饼干，蛋卷。寿司，饭团。");
		insertPack(db, 8401, "影视娱乐", 7, "电影，电视剧。演员，歌手。导演，编剧。相声，小品。动画片，漫画。魔术，杂技。演唱会，音乐节。综艺，真人秀。孙悟空，猪八戒。白雪公主，灰姑娘。哪吒，红孩儿。武侠片，动作片。恐怖片，悬疑片。喜剧片，爱情片。主持人，播音员。电影院，剧院。话剧，歌剧。京剧，越剧。配音，字幕。街舞，芭蕾。");
		insertPack(db, 8501, "校园", 6, "同学，同桌。班长，学习委员。老师，校长。课本，作业本。铅笔，钢笔。橡皮，修正液。书包，文具盒。黑板，白板。期中考试，期末考试。寒假，暑假。食堂，小卖部。宿舍，教室。图书馆，自习室。操场，体育馆。数学，物理。语文，英语。化学，生物。毕业，开学。运动会，军训。校服，运动服。");
	}

	// One card_type row, then one card_content row (id 0) per "。"-separated entry holding a "，"
	private void insertPack(SQLiteDatabase db, int id, String name, long playtime, String contents){
		ContentValues typeValues = new ContentValues();
		typeValues.put("id", id);
		typeValues.put("utime", 0L);
		typeValues.put("playtime", playtime);
		typeValues.put("img", "");
		typeValues.put("net", 0);
		typeValues.put("name", name);
		db.insert("card_type", null, typeValues);

		// String.split drops the empty string after a final "。", and the checks below also skip
		// blank entries and any without the full-width comma, so "牛奶，豆浆。饺子，包子。" gives two rows.
		for(String entry : contents.split("。")){
			if(!TextUtils.isEmpty(entry) && entry.contains("，")){
				ContentValues conValues = new ContentValues();
				// Every seeded pair has id 0; pairs are found by pid, the pack's id.
				conValues.put("id", 0);
				conValues.put("pid", id);
				conValues.put("name", entry);
				db.insert("card_content", null, conValues);
			}
		}
	}
}
