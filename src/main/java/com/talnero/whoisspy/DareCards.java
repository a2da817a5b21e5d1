/*
 * Supplies a random party dare in Chinese or English for the game. The static initializer fills
 * two static lists once, when the class is first used. Each public method then picks one entry
 * from its own list with a new Random. The lists are independent, 82 Chinese entries and 48
 * English ones, so an index in one does not point to the same dare in the other. Nothing remembers
 * earlier picks, so the same dare can come up twice in a row.
 */
package com.talnero.whoisspy;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds only static state and static methods, so callers use the class directly and need no
 * instance.
 */
public class DareCards {

	/**
	 * Chinese dares, kept in insertion order and read by index. The size is read on each call, so
	 * adding or removing an entry here changes the odds and needs no other change.
	 */
	private static ArrayList<String> chineseDares = new ArrayList<String>();
    /**
     * English dares, filled after the Chinese ones by the same static block. Its entries are
     * written separately and do not pair one-to-one with the Chinese list.
     */
    private static ArrayList<String> englishDares = new ArrayList<String>();
    
    static {
    	// Runs once when the class loads, before either random method can run, so both lists are
    	// non-empty whenever they are read.
    	chineseDares.add("背一位右边第二位异性绕场一周");
    	chineseDares.add("男生做20下俯卧撑，女生减半");
    	chineseDares.add("赞扬你左边的人，并做出违心的表情");
    	chineseDares.add("唱一句自己觉得最恶心的歌");
    	chineseDares.add("模仿健美比赛，展示你的肌肉");
    	chineseDares.add("把桌子上的垃圾拿去倒掉");
    	chineseDares.add("说说在场哪位男士拥有最性感的身体");
    	chineseDares.add("给大家看你手机上最新的一条短信");
    	chineseDares.add("装死20秒（大家尽量挑逗ta）");
    	chineseDares.add("妩媚的拨动自己的长发（没有的话拨动在场其他人的长发）");
    	chineseDares.add("摸摸右边第三个人的头");
    	chineseDares.add("模仿狼在夜空下嚎叫");
    	chineseDares.add("站在椅子上模仿猩猩捶胸");
    	chineseDares.add("认真地唱国歌");
    	chineseDares.add("对着右边的人的耳朵吹气");
    	chineseDares.add("唱一首卡通片歌曲");
    	chineseDares.add("打电话给一个陌生人说：“我爱你”");
    	chineseDares.add("萌萌哒表情十连拍");
    	chineseDares.add("阳光帅气十连拍");
    	chineseDares.add("随便强吻在座的某人");
    	chineseDares.add("关闭自己的手机半小时");
    	chineseDares.add("张开双臂，绕桌子飞一圈。");
    	chineseDares.add("做一个大家都满意的鬼脸");
    	chineseDares.add("舔自己的鼻子");
    	chineseDares.add("回答在座的一个问题");
    	chineseDares.add("分享一个自己的小秘密");
    	chineseDares.add("打电话给自己的男票或者女票，告诉ta你已经到楼下了。");
    	chineseDares.add("表演中毒死亡");
    	chineseDares.add("用手做手枪，抢劫左边第一个人");
    	chineseDares.add("互换左右脚的鞋子");
    	chineseDares.add("对右边第二位异性表白");
    	chineseDares.add("与左边第二位异性十指相扣，对视10秒");
    	chineseDares.add("对某人唱一首情歌，并牵起Ta的手");
    	chineseDares.add("做自己最性感、最妩媚的表情或动作");
    	chineseDares.add("跳一段草裙舞或者脱衣舞");
    	chineseDares.add("蹲在凳子上作便秘状");
    	chineseDares.add("亲吻某人身体的一个部位");
    	chineseDares.add("深情的亲吻墙壁10秒");
    	chineseDares.add("抓着铁门喊：“放我出去！”");
    	chineseDares.add("对陌生美眉挤眉弄眼");
    	chineseDares.add("男生用胳膊从正面量女生胸围，或女生量男生腰围");
    	chineseDares.add("做接吻陶醉状10秒");
    	chineseDares.add("原地转10圈，然后摆出金鸡独立姿势。");
    	chineseDares.add("跳肚皮舞，或者跳钢管舞一段");
    	chineseDares.add("对外大喊我是“萌萌哒的小猪”");
    	chineseDares.add("你是国际名模，走猫步一个来回");
    	chineseDares.add("脱掉3件衣物");
    	chineseDares.add("背起右边第一个女生");
    	chineseDares.add("做好莱坞Kiss（动作夸张、难度大、富有情趣的接吻方式）");
    	chineseDares.add("跪地求婚状：“如果我不向你求婚，我会后悔一辈子，因为你是我的惟一。”");
    	chineseDares.add("对窗外大喊：“燃烧吧，我的小宇宙！”");
    	chineseDares.add("搂着一个女生说：“我将把你紧紧地搂在怀中吻你亿万次。” ");
    	chineseDares.add("选一个男生一边捶他的胸一边说：“你好讨厌哦！”");
    	chineseDares.add("躺在床上摆Pose 说：“饭在锅里，我在床上。”");
    	chineseDares.add("男生抱起你右手边第一女生，保持5 秒钟；");
    	chineseDares.add("喂左边第一位异性吃东西");
    	chineseDares.add("对陌生人大喊：\"我是超人，我带你回家！”");
    	chineseDares.add("说一句让某位异性兴奋的话");
    	chineseDares.add("头顶簸箕，手拿笤帚，边跳边唱道：我爱劳动，我爱卫生");
    	chineseDares.add("摸自己胸，悲哀地说：“唉，太小了！”");
    	chineseDares.add("找一男生把腿架他肩膀上让他捶腿");
    	chineseDares.add("亲左数第二个异性的额头");
    	chineseDares.add("和左边第一个异性互换上衣");
    	chineseDares.add("在厕所里唱歌，让大家都能听到唱的是什么");
    	chineseDares.add("左手拉右耳，右手拉左耳，从桌子底下过");
    	chineseDares.add("扭腰扭屁股，各扭3圈");
    	chineseDares.add("和右边第一个异性关在厕所里等一轮游戏");
    	chineseDares.add("用手纸当围巾，围脖子上持续一轮游戏");
    	chineseDares.add("为右边第一个男生脱衣服，并说：“亲爱的！你热吗？”");
    	chineseDares.add("把右边第一个异性横抱起来");
    	chineseDares.add("慢慢地性感地 把上衣撩起到不能再撩起的位置");
    	chineseDares.add("对窗外大喊“我好寂寞啊”");
    	chineseDares.add("摆出玛丽莲梦露的经典压裙动作，并说：“Oh，My god”");
    	chineseDares.add("高唱《青藏高原》最后一句");
    	chineseDares.add("用家乡话说出在座的所有人的名字");
    	chineseDares.add("对异性重温《大话西游》经典对白：“曾经有一段真挚的爱情摆在我面前…”");
    	chineseDares.add("模仿丽春院的姑娘拉客");
    	chineseDares.add("模仿脑白金广告，边唱边跳");
    	chineseDares.add("让他到街上大喊卖拖鞋啦，一双十块，买一送三！”");
    	chineseDares.add("摆3个芙蓉姐姐S形");
    	chineseDares.add("两人面对面作搓澡状，屁股还要一扭一扭的，还要唱“洗刷刷，洗刷刷”");
    	chineseDares.add("学美少女战士中，水冰月的经典动作对一个人说：“我要代表月亮消灭你！”");
    	
    	// The English list starts here, with 48 entries, fewer than the 82 Chinese ones above.
    	englishDares.add("Share a little secret");
    	englishDares.add("Call your bf/gf to say that you are outside waiting");
    	englishDares.add("Act as if dying of pneumonia");
    	englishDares.add("Rob the person on your left with a 'gun' gesture");
    	englishDares.add("Switch your right and left shoes");
    	englishDares.add("Confess love to someone of opposite sex sitting to your right");
    	englishDares.add("Hold hands with person of opposite sex sitting to your left, and look deep into their eyes for 10 secconds");
    	englishDares.add("Take someone's hand and sing a love song");
    	englishDares.add("Show off your sexiest flirt");
    	englishDares.add("Try a sexy dance");
    	englishDares.add("Act as if you are constipated on a toilet");
    	englishDares.add("Kiss any part of anyone's body");
    	englishDares.add("Make out with a wall for 10 seconds");
    	englishDares.add("Bang against some bars screaming, \"Let me out!\"");
    	englishDares.add("Flirt your eyes at a strange girl");
    	englishDares.add("Use your arm to measure someone's breast (of a girl for boys) or waist (of a guy for girls)");
    	englishDares.add("Make out with the air with satisfactory");
    	englishDares.add("Spin around 10 times fast, then try a one-legged kungfu stance");
    	englishDares.add("Belly dance");
    	englishDares.add("Shout, \"I am a cute little piggy\"");
    	englishDares.add("Be a model on the catwalk");
    	englishDares.add("Take off 3 pieces of clothing");
    	englishDares.add("Give the first girl on your right a piggy-back ride");
    	englishDares.add("Act out a Hollywood movie kiss (a romantic, exaggerate kiss)");
    	englishDares.add("Act out a marriage proposal, saying \"If I didn't propose to you, I would regret because you are the one!\"");
    	englishDares.add("Shout out the window, \"Burn! Let it all burn!\"");
    	englishDares.add("Grab a girl, hold her close, and say something romantic");
    	englishDares.add("Pound your fists on a boy yelling, \"You are naughty!\"");
    	englishDares.add("Lay down and say \"The dinner have been prepared. So have I.\"");
    	englishDares.add("Boys grab the first girl on your right and give her a hug for 5 seconds");
    	englishDares.add("Serve something to eat to the first person of opposite sex on your left");
    	englishDares.add("Tell a stranger, \"I am superman, let me carry you home!\"");
    	englishDares.add("Say something that makes an opposite sex excited");
    	englishDares.add("Singing \"I love cleaning!\" with cleaning tools on your head");
    	englishDares.add("Touch your chest and say sadly, \"They're too small\"");
    	englishDares.add("Put your legs on a boy's shoulder and ask him to give a massage on them");
    	englishDares.add("Kiss the forehead of the second person of opposite sex to your left");
    	englishDares.add("Switch shirts with the first person of opposite sex on your left");
    	englishDares.add("Sing in the bathroom, loudly");
    	englishDares.add("Crawl under a table with your hands clinging your ears, crossed.");
    	englishDares.add("Tweak for 3 rounds");
    	englishDares.add("Get locked up with the first person of opposite sex on your right in the bathroom for one round");
    	englishDares.add("Wrap your neck with toilet paper like a scarf for one round");
    	englishDares.add("Take of a piece of clothing from the first boy to your right, saying \"Honey, are you hot?\"");
    	englishDares.add("Hug the first person of opposite sex sitting on your right");
    	englishDares.add("Act as if you are sexily going to strip off your shirt, then don't!");
    	englishDares.add("Yell out the window, \"I'm so lonely!\"");
    	englishDares.add("Pose like Marilyn Monroe and say, \"Oh my god\"");
    	
    }
    
    /**
     * Returns one Chinese dare chosen uniformly. nextInt(size) yields 0 to size-1, so with 82
     * entries the index runs from 0 to 81 and get never goes out of range. An empty list would
     * make nextInt throw IllegalArgumentException, which the static block rules out.
     */
    public static String randomChineseDare() {
    	return chineseDares.get(new Random().nextInt(chineseDares.size()));
    }
    
    /**
     * Works like randomChineseDare but over the English list, so with 48 entries nextInt(48) gives
     * an index from 0 to 47. Each call builds its own Random, and picks can repeat across calls.
     */
    public static String randomEnglishDare() {
    	return englishDares.get(new Random().nextInt(englishDares.size()));
    }
	
}
