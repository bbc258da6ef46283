/*
 * Holds one animation editing session. The constructor creates a directory named by the current
 * time in milliseconds under the base directory, derives every working file path inside it, and
 * builds the AMS structures, 255 slots, four BackgroundImage layers, temp storage, session info
 * and text styles. Width and height must be set before saveBackground or saveClearImage, because
 * both pass them to BackgroundImage, which rejects a non-positive canvas. deleteSession removes
 * this session's directory, while cleanOldSessions prunes stale sibling sessions under the same
 * base directory.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedList;

public final class AnimationData 
{
	private static int buildNumber;
	private static int revision;
	private static String sdkTag;
	private static String appName;

	private int width;
	private int height;
	
	private LinkedList<AnimationObject> objects;
	private Slot[] slots;
	private PropertyStore properties;
	private LinkedList<String> voiceFiles;
	private int nextId;
	private int stage;
	private int embedCount;
	private int pageCount;
	private int soundCount;
	private int textCount;
	private int slotIndex;
	private int lastSlot;
	private String title;
	private int offsetX;
	private int offsetY;
	private String pageName;
	private String soundName;
	private String voiceName;
	private String shapeName;
	private boolean dirty;
	private long lastSaveTime;
	private String lastError;
	private int frameIndex;
	private int frameCount;
	private boolean playing;
	private int sequence;
	private String fileVersion;
	private String baseDir;
	private String timestamp;
	private String sessionDir;
	private String bgPath;
	private String fgPath;
	private String clearPath;
	private String thumbPath;
	private String embedPath;
	private String voicePath;
	private String amsPath;
	private String authorPath;
	private String unrecordedPath;
	private boolean bgFlag;
	private boolean clearFlag;
	AmsFile ams;
	Ams amsIndex;
	private BackgroundImage bgImage;
	private BackgroundImage fgImage;
	private BackgroundImage clearImage;
	private BackgroundImage thumbnail;
	private TempStorage tempStorage;
	private SessionInfo sessionInfo;
	private TextStyles textStyles;
	private int voiceCount;
	private int imageCount;
	private String tempName;

	static
	{
		revision = 0;
		buildNumber = 1;
		sdkTag = "SDK";
		appName = "SAMM Sample Application";
	}

	public AnimationData(String baseAppDir, boolean isBgAutorotateEnabled, boolean isClearAutorotateEnabled) {
		objects = null;
		slots = null;
		properties = null;
		voiceFiles = null;
		nextId = 1;
		stage = 0;
		embedCount = 0;
		pageCount = 0;
		soundCount = 0;
		textCount = 0;
		slotIndex = 0;
		lastSlot = 0;
		title = null;
		offsetX = 0;
		offsetY = 0;
		pageName = null;
		soundName = null;
		voiceName = null;
		shapeName = null;
		dirty = false;
		lastSaveTime = 0L;
		lastError = null;
		frameIndex = 0;
		frameCount = 0;
		playing = false;
		sequence = 0;
		fileVersion = null;
		baseDir = null;
		timestamp = null;
		sessionDir = null;
		bgPath = null;
		fgPath = null;
		clearPath = null;
		thumbPath = null;
		embedPath = null;
		voicePath = null;
		amsPath= null;
		authorPath = null;
		unrecordedPath = null;
		bgFlag = true;
		clearFlag = true;
		tempName = null;

		// set base dir
		baseDir = baseAppDir;

		// create session
		timestamp = Long.toString(System.currentTimeMillis());

		// baseAppDir is joined without a separator, so it must already end with one; e.g. base
		// "/x/Temp/" and time 12345 give "/x/Temp/12345/", a name cleanOldSessions later parses
		// back as a number.
		sessionDir = baseDir + timestamp + "/";
		// The mkdirs result is ignored, so a failure here shows up only when files are later
		// written into the session.
		new File(sessionDir).mkdirs();

		// initialize paths
		bgPath = sessionDir + "UpdatedAMSBGImage";
		fgPath = sessionDir + "UpdatedAMSFGImage";
		clearPath = sessionDir + "UpdatedAMSClearImage";
		thumbPath = sessionDir + "UpdatedAMSThumbnailImage";
		embedPath = sessionDir + "EmbedImage";
		voicePath = sessionDir + "EmbedVoiceObject";
		amsPath = sessionDir + "TempAMS.ams";
		authorPath = sessionDir + "TempAuthorImage.png";
		unrecordedPath = sessionDir + "TempUnrecordedObjectImage.png";

		// create AMS data structures
		bgFlag = isBgAutorotateEnabled;
		clearFlag = isClearAutorotateEnabled;
		// amsIndex aliases the Ams object that the AmsFile constructor created, so both fields
		// refer to one index.
		ams = new AmsFile();
		amsIndex = ams.ams;
		objects = new LinkedList<AnimationObject>();
		initSlots();
		// The two flags become the PNG mode of the background and clear layers: true saves a PNG,
		// false a raw pixel dump. Foreground and thumbnail always use PNG.
		bgImage = new BackgroundImage(bgPath, bgFlag);
		fgImage = new BackgroundImage(fgPath, true);
		clearImage = new BackgroundImage(clearPath, clearFlag);
		thumbnail = new BackgroundImage(thumbPath, true);
		tempStorage = new TempStorage(baseDir, sessionDir);
		sessionInfo = new SessionInfo(sessionDir, timestamp);
		textStyles = new TextStyles();
		
		// initialize state
		properties = new PropertyStore();
		voiceFiles = new LinkedList<String>();
		nextId = 1;
		stage = 0;
		embedCount = 0;
		pageCount = 0;
		voiceCount = 0;
		imageCount = 0;
		soundCount = 0;
		textCount = 0;
		tempName = null;
		title = null;
		offsetX = 0;
		offsetY = 0;
		pageName = null;
		soundName = null;
		voiceName = null;
		shapeName = null;
		playing = false;
		lastSaveTime = 0L;
		lastError = null;
		frameIndex = 0;
		frameCount = 0;
		dirty = false;
		sequence = 0;
		fileVersion = "1.3g";
	}

	/**
	 * Empties and then removes the whole session directory; false if FileUtil.deleteFile reports a
	 * failure.
	 */
	public final boolean deleteSession() 
	{
		return FileUtil.deleteFile(sessionDir);
	}

	/**
	 * Returns false when baseDir cannot be listed, or at the first failed deletion, which stops
	 * the scan. Plain files under baseDir are skipped.
	 */
	public final boolean cleanOldSessions() {
		File dir = new File(baseDir);
		String list[] = dir.list();
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.length; i++) {
			String path = baseDir + list[i];
			if (new File(path).isDirectory()) {
				long t = System.currentTimeMillis();
				// Every subdirectory name must parse as a long, as the session directories made by
				// the constructor do. The current session is younger than a day, so it survives.
				long fileT = Long.parseLong(list[i]);
				// sessions older than one day are removed
				if (t - fileT >= 0x5265c00L
						&& !FileUtil.deleteFile(baseDir + list[i]))
					return false;
			}
		}

		return true;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final void setBackgroundColor(int t_color) {
		bgImage.setColor(t_color);
	}

	/**
	 * Fails while width or height is still zero, because BackgroundImage rejects a non-positive
	 * canvas.
	 */
	public final boolean saveBackground(Bitmap bmBGBitmap) {
		return bgImage.saveBitmap(bmBGBitmap, width, height);
	}

	public final boolean saveClearImage(Bitmap bmClearBitmap) {
		boolean result = false;

		// A null bitmap turns the clear layer into a fully transparent color and counts as success
		// without writing any file.
		if (bmClearBitmap == null)
		{
			clearImage.setColor(0x00000000);
			result = true;
		}
		else
			result = clearImage.saveBitmap(bmClearBitmap, width, height);

		return result;
	}

	public final String getEmbedPath()
	{
		return embedPath;
	}

	/**
	 * Replaces the slot table with 255 fresh slots and resets slotIndex to zero.
	 */
	private void initSlots() {
		slots = null;
		slots = new Slot[255];
		for (int i = 0; i < 255; i++) {
			slots[i] = new Slot();
		}
		slotIndex = 0;
	}

	public final class Slot {

		private int layer;
		private int targetId;
		private int durationMs;

		public Slot() {
			layer = 0;
			targetId = -1;
			durationMs = 0;
		}
	}
}
