package com.milera.neoncar;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the platform's services: the ad network, the app store and the game's highscore
 * server. Ads and links print what they would do; the highscore server is kept in memory.
 */
public class DesktopCommunicator implements Communicator {

	private static class Score {
		String name;
		int score;
		LocalDate day;
	}

	private final List<Score> uploaded = new ArrayList<Score>();
	private String[] reply;

	@Override
	public void showAds(boolean visible) {
		System.out.println(visible ? "Banner shown" : "Banner hidden");
	}

	@Override
	public void abortDownload() {
		reply = null;
	}

	@Override
	public String[] recieveHighscores() {
		return reply != null ? reply : new String[] { "Error" };
	}

	/**
	 * Prepares today's best ten as "name,score,d", then this week's as "name,score,w", then this
	 * month's as "name,score,m", best first in each.
	 */
	@Override
	public void loadHighscores() {
		LocalDate today = LocalDate.now();
		List<String> entries = new ArrayList<String>();
		addBest(entries, "d", today);
		addBest(entries, "w", today.with(DayOfWeek.MONDAY));
		addBest(entries, "m", today.withDayOfMonth(1));
		// RenderHighscore reads entry 0 before anything else, so an empty table still gives one.
		if (entries.isEmpty())
			entries.add("");
		reply = entries.toArray(new String[0]);
	}

	private void addBest(List<String> entries, String period, LocalDate since) {
		List<Score> best = new ArrayList<Score>();
		for (Score s : uploaded)
			if (!s.day.isBefore(since))
				best.add(s);
		Collections.sort(best, new Comparator<Score>() {
			@Override
			public int compare(Score a, Score b) {
				return b.score - a.score;
			}
		});
		for (int i = 0; i < best.size() && i < 10; i++)
			entries.add(best.get(i).name + "," + best.get(i).score + "," + period);
	}

	/**
	 * Takes "name,score" as RenderHighscore sends it and keeps it with the day it came.
	 */
	@Override
	public void uploadHighscore(String str) {
		int comma = str.lastIndexOf(',');
		Score s = new Score();
		s.name = str.substring(0, comma);
		s.score = Integer.parseInt(str.substring(comma + 1));
		s.day = LocalDate.now();
		uploaded.add(s);
	}

	@Override
	public void showInterstitial() {
		System.out.println("Interstitial shown");
	}

	@Override
	public void openURL(String url) {
		System.out.println("The store cannot open here: " + url);
	}

	@Override
	public void destroyAds() {
		System.out.println("Ads destroyed");
	}

	@Override
	public void resumeAds() {
		System.out.println("Ads resumed");
	}

	@Override
	public void showAppWall() {
		System.out.println("App wall shown");
	}
}
