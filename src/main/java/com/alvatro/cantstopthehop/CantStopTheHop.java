/*
 * Runs an endless side-scrolling hopping game on libGDX, with a menu, settings, shop and character
 * picker around it. create() loads textures, sounds and characters, reads saved preferences and
 * calls startGame(), which resets the run and fills a ring of ground columns from a GroundBlock.
 * Each render() call is one frame: it draws the background, branches on gameState to draw that
 * screen and poll touches, then checks the character against ground, enemies, coins and power-ups
 * whatever the state. Rewarded-ad callbacks only set flags that the shop screen acts on in a later
 * frame.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The ApplicationAdapter lifecycle drives create() and render(), InputProcessor is registered so
 * the back key reaches keyDown(), and VideoEventListener lets the ads controller report
 * rewarded-video events back into the shop flow.
 */
@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class CantStopTheHop extends ApplicationAdapter implements InputProcessor, VideoEventListener
{
    /**
     * Platform ads bridge supplied by the launcher; the game asks it to show or hide the banner
     * per state, to play and check rewarded videos, to test connectivity and to show toasts.
     */
    private AdsController adManager;
    private SpriteBatch batch;

    /**
     * Values gameState takes; render() picks a screen by comparing against them and keyDown() maps
     * the back key between them, so a new screen needs a branch in both places.
     */
    private final int STATE_MENU = 0, STATE_PLAYING = 1, STATE_DEATH = 2, STATE_SETTINGS = 3, STATE_SHOP = 4, STATE_CHARACTER_SELECTION = 5;
    /**
     * Scroll speed in world units per frame at score 0; after each scored tile blockVelocity
     * becomes score / 100 + BASE_VELOCITY, so a score of 250 scrolls at 7.5 units per frame.
     */
    private final float BASE_VELOCITY = 5f;
    /**
     * Help pages handed to linkHandler.openLink() by the settings and menu buttons.
     */
    private final String CREDITS_URI = "https://hop-games.example/cant-stop-the-hop/Credits.html";
    private final String HOW_TO_PLAY_URI =  "https://hop-games.example/cant-stop-the-hop/How-To-Play.html";
    private final String PRIVACY_POLICY_URI  =  "https://hop-games.example/cant-stop-the-hop/Privacy-Policy.html";
    private LinkHandler linkHandler;
    /**
     * Order here fixes each character's index, and that index is what setCurrentCharacter() stores
     * and getCurrentCharacter() returns, so reordering changes which character a saved preference
     * selects.
     */
    private final List<GameCharacter> characters = new ArrayList<>();

    // i.e. background music object
    private Music gameMusic;

    // i.e. text font object
    private BitmapFont font;

    /**
     * Character position and hop speed are kept in unscaled world units and multiplied by scale
     * only when drawn; danger is the base enemy threshold reset by startGame(), and gameTime
     * counts seconds the current power-up has been held.
     */
    private float characterY = 0, characterX = 0, velocity = 0,
            danger = 1, gameTime;
    /**
     * score rises by one for each ground tile that wraps round during play, and it also drives
     * scroll speed and the enemy cap.
     */
    private int score = 0, gameState = STATE_MENU;
    /**
     * Several checks in one frame can each detect a death; this flag lets only the first one stop
     * and dispose the music and play the death sound, and the playing branch clears it at the
     * start of each playing frame.
     */
    private boolean dead;

    // i.e. gravitational acceleration
    private float gravity = 1f;

    /**
     * blockVelocity is how far ground, enemies and pickups shift left per unpaused frame; volume
     * is a 0 to 1 fraction applied to music and the death sound.
     */
    private float blockVelocity = BASE_VELOCITY, volume;
    /**
     * onGround makes the next unpaused frame start a new hop; goingUp picks whether velocity is
     * added to or subtracted from characterY.
     */
    private boolean onGround = false, goingUp = false;
    /**
     * count flags that a tile wrapped in the current tile pass so the score is raised once for it;
     * lastEnemyBlock is the ring index of the tile that last got an enemy; TILE_SIZE is the
     * bedrock texture width, used as the column stride.
     */
    private int count = 0, maxEnemies = 1, lastEnemyBlock = 0,
            TILE_SIZE;
    /**
     * Block types handed to the GroundBlock constructor; render() chooses between them whenever a
     * new block is generated.
     */
    static final int STANDARD_GROUND = 1, LIQUID_HAZARD = 2;
    /**
     * scale maps world units to pixels as screen height over 1920, bgTileWidth is the pixel width
     * of one background segment, and dangerModifier is subtracted from the enemy threshold in
     * getDangerLevel().
     */
    private float scale, bgTileWidth, dangerModifier = 0;

    // i.e. texture objects for each image to be displayed by the background/foreground objects
    private GameCharacter character, toPurchase;
    /**
     * The GroundBlock currently supplying columns; when it runs out render() builds the next one,
     * passing this one in as the previous block.
     */
    private GroundBlock block;
    private Texture left, right, grassLeft, grassMiddle, grassRight, dirtLeft, dirtMiddle,
            dirtRight, dirtLavaLeft, dirtLavaRight, lava, dirtJoinLeft, dirtJoinRight, bedrock,
    pauseButton, title, startButton, settingsButton, shopButton, gameover, restartButton, menuButton,
    floatingGrassLeft, floatingGrassMiddle, floatingGrassRight, privacyPolicy, plus, minus,
    changeCharacter, credits, howToPlay, selected, select, purchase, owned, coinBag, watch, fiveMin,
    backButton, ok;
    /**
     * Eleven volume-bar images, indexed by Math.round(volume * 10) so volumes 0.0 to 1.0 map to
     * indices 0 to 10.
     */
    private Texture[] volumes;
    /**
     * For each ring slot, the column of textures from bottom to top; null entries are empty gaps
     * that still take up one bedrock height when stacked.
     */
    private Texture[][] groundTex;
    /**
     * jumpHeight is four tiles; leftToTravel is how much of that rise is left in the current hop,
     * and it goes negative while falling.
     */
    private float leftToTravel, jumpHeight;

    // i.e. background texture objects for each layer of the scrolling background
    private Texture[] bg1, bg2, bg3, bg4, bg5;

    // i.e. X co-ordinates of each layer of the scrolling background
    private float[] bgX1, bgX2, bgX3, bgX4, bgX5, groundX, groundY;

    // i.e. death sound effect
    private Sound death;
    /**
     * Shuffled once in create(); playListPos walks it and wraps to 0 after the last track.
     */
    private List<String> playList;
    /**
     * pageTop is the scroll offset of the shop and character screens; it equals the screen height
     * when the list is at its top, and larger values move the content up to reveal lower rows.
     */
    private int playListPos, numOfGroundTiles, pageTop;
    /**
     * One hit box per ground slot, rebuilt every playing frame from the column's X and stacked
     * height.
     */
    private Rectangle leftRect, rightRect,
            groundRectangles[];
    private List<GameEnemy> enemies;
    private List<GameMoney> money;
    private List<GamePowerUp> powerups;
    private Random randomGenerator;
    /**
     * purchasePrompt with toPurchase switches the shop to the confirm screen; rewardEarned shows
     * the reward screen and rewardApplied makes that screen grant coins just once per reward.
     */
    private boolean playMusic, hiRes, paused, shopAvailable, purchasePrompt, rewardEarned, rewardApplied;
    /**
     * Amount granted by the last rewarded video, kept so the reward screen can keep showing it
     * after it has been added.
     */
    long coinReward;
    private PreferenceManager pm;

    /**
     * Registers this game as the video listener at once, so reward callbacks can reach it even
     * before create() has run.
     */
    public CantStopTheHop(AdsController adMgr, LinkHandler linkHandler)
    {
        adManager = adMgr;
        adManager.setVideoEventListener(this);
        this.linkHandler = linkHandler;
    }

    /**
     * Called once by libGDX before the first render(); loads assets and state in an order the
     * later steps depend on, then starts a run so render() has a character and ground to work with
     * from the first frame.
     */
    @Override
    public void create()
    {
        batch = new SpriteBatch();

        // Layout is designed for a 1920-pixel-tall screen; a 1080-tall display gives 0.5625.
        scale = ((float) Gdx.graphics.getHeight()) / 1920;

        // catch the back key and register this class as the input processor
        Gdx.input.setCatchBackKey(true);
        // Only keyDown() does anything with events; touches are polled inside render() instead.
        Gdx.input.setInputProcessor(this);

        // create each character in the game
        characters.add(new FrogCharacter());
        characters.add(new RabbitCharacter());
        characters.add(new GuyCharacter());
        characters.add(new SantaCharacter());
        characters.add(new FiremanCharacter());
        characters.add(new ChickenCharacter());
        characters.add(new DroidCharacter());
        characters.add(new KitCharacter());
        characters.add(new DinoCharacter());
        characters.add(new TuxCharacter());

        // load preferences from disk
        pm = new PreferenceManager(this);
        // Preferences must be loaded before the volume is read here and before startGame() asks
        // for the current character index.
        pm.loadPrefs();
        volume = pm.getVolume();
        shopAvailable = false;
        purchasePrompt = false;
        rewardEarned = false;
        // Starting with rewardApplied true means the reward screen grants nothing until
        // onRewardedEvent() clears it.
        rewardApplied = true;
        coinReward =0;

        // load the audio objects from disk
        death = Gdx.audio.newSound(Gdx.files.internal("music/die_04.ogg"));

        playMusic = true;

        // load the textures for each background layer from disk
        bgTileWidth = Math.round(Gdx.graphics.getHeight() * 1.7777);
        // Each parallax layer uses two copies of its image laid side by side; bgTileWidth is the
        // height times about 16/9, so a 1080-tall screen gives 1920-pixel segments and one wraps
        // round while the other fills the view.
        bg1 = new Texture[]{new Texture("bpx1.png"), new Texture("bpx1.png")};
        bg2 = new Texture[]{new Texture("bpx2.png"), new Texture("bpx2.png")};
        bg3 = new Texture[]{new Texture("bpx3.png"), new Texture("bpx3.png")};
        bg4 = new Texture[]{new Texture("bpx4.png"), new Texture("bpx4.png")};
        bg5 = new Texture[]{new Texture("bpx5.png"), new Texture("bpx5.png")};
        bgX1 = new float[2];
        bgX2 = new float[2];
        bgX3 = new float[2];
        bgX4 = new float[2];
        bgX5 = new float[2];

        gameover = new Texture("gameover.png");

        // initialise the font
        font = new BitmapFont();
        font.setColor(Color.WHITE);
        // Font size follows the screen scale at five times scale, so a 1920-tall screen gets
        // exactly 5.
        font.getData().setScale(scale * 5);

        // Taller screens would push the font scale past 5, so it is capped there.
        if (font.getScaleX() > 5) {
            font.getData().setScale(5);
        }
        startButton = new Texture("Play-Button.png");
        restartButton = new Texture("Play-Again-Button.png");
        menuButton = new Texture("Menu-Button.png");
        settingsButton = new Texture("Settings-Button.png");
        shopButton = new Texture("Shop-Button.png");
        title = new Texture("Title.png");
        pauseButton = new Texture("Pause-Button.png");
        privacyPolicy = new Texture("Privacy-Policy-Button.png");
        plus = new Texture("Plus-Button.png");
        minus = new Texture("Minus-Button.png");
        volumes = new Texture[]{new Texture("Volume-Bar0.png"), new Texture("Volume-Bar1.png"), new Texture("Volume-Bar2.png"), new Texture("Volume-Bar3.png"), new Texture("Volume-Bar4.png"), new Texture("Volume-Bar5.png"), new Texture("Volume-Bar6.png"), new Texture("Volume-Bar7.png"), new Texture("Volume-Bar8.png"), new Texture("Volume-Bar9.png"), new Texture("Volume-Bar10.png")};
        changeCharacter = new Texture("Change-Character-Button.png");
        credits = new Texture("Credits-Button.png");
        howToPlay = new Texture("How-To-Play-Button.png");
        selected = new Texture("Selected-Button.png");
        select = new Texture("Select-Button.png");
        purchase = new Texture("Purchase-Button.png");
        owned = new Texture("Button-Owned.png");
        coinBag = new Texture("coin_bag.png");
        watch = new Texture("Watch-Now-Button.png");
        fiveMin = new Texture("5Min-Button.png");
        backButton = new Texture("back-button.png");
        ok = new Texture("OK-Button.png");
        // Enemies, coins and power-ups are removed in batches with removeAll after each pass
        // rather than during iteration, so the loops never modify a list they are walking.
        enemies = new LinkedList<GameEnemy>();
        money = new ArrayList<GameMoney>();
        powerups = new ArrayList<GamePowerUp>();

        leftRect = new Rectangle();
        rightRect = new Rectangle();
        paused = false;

        // load the ground sprites
        grassLeft = new Texture("Ground-Grass-Left.png");
        grassMiddle = new Texture("Ground-Grass-Middle.png");
        grassRight = new Texture("Ground-Grass-Right.png");
        floatingGrassLeft = new Texture("Floating-Grass-Left.png");
        floatingGrassMiddle = new Texture("Floating-Grass-Middle.png");
        floatingGrassRight = new Texture("Floating-Grass-Right.png");
        dirtLeft = new Texture("Ground-Above-Left.png");
        dirtMiddle = new Texture("Ground-Fill.png");
        dirtRight = new Texture("Ground-Above-Right.png");
        dirtJoinLeft = new Texture("Ground-Join-Left.png");
        dirtJoinRight = new Texture("Ground-Join-Right.png");
        dirtLavaLeft = new Texture("Ground-Lava-Left.png");
        dirtLavaRight = new Texture("Ground-Lava-Right.png");
        lava = new Texture("Lava-Middle.png");
        bedrock = new Texture("Bedrock.png");
        // Tile stride in world units; ground X positions advance by this, and recycled tiles
        // overlap their neighbour by one unit.
        TILE_SIZE = bedrock.getWidth();
        // Integer division: a 1920-tall screen gives 137, so hiRes is true only when bedrock is
        // shorter than that; the flag is passed to each GroundBlock.
        hiRes = Gdx.graphics.getHeight() / 14 > bedrock.getHeight();

        // load the left and right arrows for movement
        left = new Texture("left.png");
        right = new Texture("right.png");

        // create an instance of Random for use throughout the game
        randomGenerator = new Random();

        // calculate how many ground tiles to draw, ensuring there are at least 4 spare tiles so
        // we don't get any gaps
        numOfGroundTiles = (Gdx.graphics.getWidth()) / (Math.round(TILE_SIZE * scale)) + 4;
        // With a screen width of 1080, TILE_SIZE 128 and scale 0.5625, a scaled tile is 72 pixels,
        // so 1080 / 72 = 15 plus 4 spare gives 19 slots in the ring.
        groundRectangles = new Rectangle[numOfGroundTiles];
        groundX = new float[numOfGroundTiles];
        groundY = new float[numOfGroundTiles];
        groundTex = new Texture[numOfGroundTiles][];

        // calculate the initial jump height
        jumpHeight = TILE_SIZE * 4;
        // Seeded with the full budget; the hop logic in render() resets it on each landing.
        leftToTravel = jumpHeight;

        onGround = false;
        goingUp = false;

        // create the playList with all the music tracks in it and shuffle it
        playList = new ArrayList<String>();
        playList.add("music/bensound-smile.mp3");
        playList.add("music/bensound-smallguitar.mp3");
        playList.add("music/bensound-buddy.mp3");
        // Track order is random per launch; render() starts them one after another as each one
        // finishes.
        Collections.shuffle(playList);
        playListPos = 0;
        // A run is set up even while on the menu because render()'s collision pass uses the
        // character and ground rectangles every frame.
        startGame();
    }

    /**
     * Resets the run: picks the saved character, centres it, restores speed, danger and enemy cap,
     * and rebuilds the ground ring from a fresh three-row standard block. Callers clear the enemy,
     * coin and power-up lists and reset the score themselves around this call.
     */
    private void startGame()
    {
        // get the currently selected character
        character = characters.get(pm.getCurrentCharacter());

        // set the initial velocity and position
        characterX = (float) Gdx.graphics.getWidth() / 2 - character.getTexture().getWidth() / 2f;
        // The menu and death-screen callers set velocity to 0 afterwards; since onGround is true,
        // the first playing frame sets it back to 32 when the hop starts.
        velocity = 32f;
        blockVelocity = BASE_VELOCITY;
        characterY = (float) Gdx.graphics.getHeight() / 2 - character.getTexture().getHeight() / 2f;

        // Makes the first unpaused frame launch a hop.
        onGround = true;

        // Starting enemy threshold; with score 0 and no modifier getDangerLevel() returns 0.95, so
        // roughly one eligible tile in twenty gets an enemy.
        danger = 0.95f;

        // At most one enemy on screen until the score passes 100.
        maxEnemies = 1;
        gameTime = 0f;
        // a run left paused or holding a power-up starts afresh without either
        paused = false;
        character.setPowerup(null);

        // initialise the X co-ordinate of each background layer segment
        for (int i = 0; i < 2; i++)
        {
            // Segment 0 starts at x 0 and segment 1 directly to its right.
            bgX1[i] = i * bgTileWidth;
            bgX2[i] = i * bgTileWidth;
            bgX3[i] = i * bgTileWidth;
            bgX4[i] = i * bgTileWidth;
            bgX5[i] = i * bgTileWidth;
        }

        // initialise the first GroundBlock object
        block = new GroundBlock(this, numOfGroundTiles, 3, STANDARD_GROUND, null, hiRes);

        // initialise the X co-ordinate, the rectangle and the column textures for each ground tile
        for (int i = 0; i < numOfGroundTiles; i++)
        {
            // Slots start side by side from x 0 with no overlap; only recycled slots get the
            // one-unit overlap.
            groundX[i] = i * TILE_SIZE;
            this.groundRectangles[i] = new Rectangle();
            groundY[i] = 0f;
            // Slots are filled in order from the same block, so the first numOfGroundTiles columns
            // all come from it.
            this.groundTex[i] = block.getColumnToDraw();
        }
    }

    /**
     * Threshold a random float must beat for an enemy to spawn; it falls as score rises. With
     * danger 0.95, score 60 and no modifier it is 0.95 - 0.5 = 0.45, so about 55 percent of
     * eligible tiles qualify. It also decides the lava rule when a new block is made.
     */
    private float getDangerLevel()
    {
        return danger - ((float) score / 120f) - dangerModifier;
    }

    /**
     * One frame: the batch spans the whole method, so every screen draws between this begin and
     * the end at the bottom. After the state branch, the collision and death checks run regardless
     * of gameState.
     */
    @Override
    public void render()
    {
        batch.begin();

        // One roll per frame shared by block-type, enemy and pickup decisions; it is re-rolled
        // after a new block, an enemy or a pickup type has used it.
        float randomValue = randomGenerator.nextFloat();
        int bgCount, tile;

        // draw each of the background textures with the correct X co-ordinates
        for (bgCount = 0; bgCount < 2; bgCount++)
        {
            // Static background drawn in every state; the playing branch draws the same layers
            // again on top while moving them.
            batch.draw(bg1[bgCount], bgX1[bgCount], 0, bgTileWidth, Gdx.graphics.getHeight());
        }

        for (bgCount = 0; bgCount < 2; bgCount++)
        {
            batch.draw(bg2[bgCount], bgX2[bgCount], 0, bgTileWidth, Gdx.graphics.getHeight());
        }

        for (bgCount = 0; bgCount < 2; bgCount++)
        {
            batch.draw(bg3[bgCount], bgX3[bgCount], 0, bgTileWidth, Gdx.graphics.getHeight());
        }

        for (bgCount = 0; bgCount < 2; bgCount++)
        {
            batch.draw(bg4[bgCount], bgX4[bgCount], 0, bgTileWidth, Gdx.graphics.getHeight());
        }

        for (bgCount = 0; bgCount < 2; bgCount++)
        {
            batch.draw(bg5[bgCount], bgX5[bgCount], 0, bgTileWidth, Gdx.graphics.getHeight());
        }

        // whether an enemy may be placed on the current tile
        boolean createEnemy;

        // if the game is running...
        if (gameState == STATE_PLAYING)
        {
            // Cleared each playing frame so a new death can stop the music again.
            dead = false;

            // hide the banner ad if it is showing so it doesn't overlap any part
            // of the game
            if(pm.isShowAds()) {
                if (adManager.isBannerAdShowing()) {
                    adManager.hideBannerAd();
                }
            }

            // if the game isn't paused, and not playing music
            // then change the music track
            if (!paused && (gameMusic == null || !gameMusic.isPlaying()))
            {
                // The current track has ended or none has started, so the next one is loaded
                // below; pausing also makes isPlaying() false, hence the paused check.
                playMusic = true;
            }

            // Starts the next track; this is also how a run resumes music after the start or
            // restart buttons set playMusic.
            if (playMusic)
            {
                // dispose the current game music track, if one is playing
                if (gameMusic != null)
                {
                    // Releases the finished track before the reference is replaced.
                    gameMusic.dispose();
                }

                // start the next game music track
                gameMusic = Gdx.audio.newMusic(Gdx.files.internal(playList.get(playListPos)));
                // Not looping, so isPlaying() turns false at the end and the check above moves on
                // to the next track.
                gameMusic.setLooping(false);
                gameMusic.setVolume(volume);
                gameMusic.play();
                playMusic = false;
                // Advances round the playlist: with three tracks, position 2 goes back to 0.
                playListPos = playListPos == playList.size() - 1 ? 0 : playListPos + 1;
            }
            // Parallax: layer 1 moves at a fifth of ground speed, layers 2 to 4 at a quarter, a
            // third and a half, and layer 5 at full speed, all converted to pixels by scale.
            for (int i = 0; i < 2; i++)
            {
                batch.draw(bg1[i], bgX1[i], 0, bgTileWidth, Gdx.graphics.getHeight());

                // move the co-ordinates of each background layer segment
                if (!paused)
                {
                    // Once a segment is more than one width off the left, it jumps forward two
                    // widths minus this frame's step, landing one width right of its partner: at
                    // width 1920 and step 1, -1921 becomes 1918 while the partner moves to -2.
                    if (bgX1[i] < -bgTileWidth)
                    {
                        bgX1[i] += bgTileWidth * 2f - (blockVelocity * scale / 5);
                    } else
                    {
                        bgX1[i] -= blockVelocity * scale / 5;
                    }
                }
            }
            for (int i = 0; i < 2; i++)
            {
                batch.draw(bg2[i], bgX2[i], 0, bgTileWidth, Gdx.graphics.getHeight());

                // move the co-ordinates of each background layer segment
                if (!paused)
                {
                    if (bgX2[i] < -bgTileWidth)
                    {
                        bgX2[i] += bgTileWidth * 2f - (blockVelocity * scale / 4);
                    } else
                    {
                        bgX2[i] -= blockVelocity * scale / 4;
                    }
                }
            }
            for (int i = 0; i < 2; i++)
            {
                batch.draw(bg3[i], bgX3[i], 0, bgTileWidth, Gdx.graphics.getHeight());

                // move the co-ordinates of each background layer segment
                if (!paused)
                {
                    if (bgX3[i] < -bgTileWidth)
                    {
                        bgX3[i] += bgTileWidth * 2f - (blockVelocity * scale / 3);
                    } else
                    {
                        bgX3[i] -= blockVelocity * scale / 3;
                    }
                }
            }
            for (int i = 0; i < 2; i++)
            {
                batch.draw(bg4[i], bgX4[i], 0, bgTileWidth, Gdx.graphics.getHeight());

                // move the co-ordinates of each background layer segment
                if (!paused)
                {
                    if (bgX4[i] < -bgTileWidth)
                    {
                        bgX4[i] += bgTileWidth * 2f - (blockVelocity * scale / 2);
                    } else
                    {
                        bgX4[i] -= blockVelocity * scale / 2;
                    }
                }
            }
            for (int i = 0; i < 2; i++)
            {
                batch.draw(bg5[i], bgX5[i], 0, bgTileWidth, Gdx.graphics.getHeight());

                // move the co-ordinates of each background layer segment
                if (!paused)
                {
                    if (bgX5[i] < -bgTileWidth)
                    {
                        bgX5[i] += bgTileWidth * 2f - (blockVelocity * scale);
                    } else
                    {
                        bgX5[i] -= blockVelocity * scale;
                    }
                }
            }
            // draw each ground block and move it, if necessary
            for (tile = 0; tile < numOfGroundTiles; tile++)
            {
                createEnemy = true;

                if (!paused)
                {
                    // A slot more than a tile off the left edge is recycled: it takes the next
                    // column and moves to the right end of the ring.
                    if (groundX[tile] < -TILE_SIZE)
                    {
                        if (block.hasNextColumn())
                        {
                            // Next column of the current block.
                            groundTex[tile] = block.getColumnToDraw();
                            // Compares references: true when this column is the same array the
                            // block returns as its last column.
                            if (groundTex[tile] == block.getLastColumn())
                            {
                                // don't place an enemy on the edge of a block
                                createEnemy = false;
                            }
                        } else
                        {
                            // The current block has no columns left, so a new one is generated and
                            // linked to it.
                            GroundBlock oldBlock = block;
                            // randomly generate the number of columns in the new GroundBlock.
                            int blockWidth = (int) Math.ceil((randomGenerator.nextFloat() * 9)) + 1;

                            // randomly generate the number of rows in the new GroundBlock
                            // above the bedrock ground tiles.
                            int blockHeight = (int) Math.ceil((randomGenerator.nextFloat() * 4)) + 2;

                            // Lava chance: while the danger level is above 0.65 a block is lava
                            // when the frame roll beats the level minus 0.1, otherwise when it
                            // beats 0.5. At score 0 that is 0.85, about 15 percent; with no
                            // modifier the level reaches 0.65 at score 36, after which half of new
                            // blocks are lava.
                            double requiredRandom = getDangerLevel() > 0.65 ? getDangerLevel() - 0.1 : 0.5;

                            boolean hiRes = Gdx.graphics.getHeight() / 14 > bedrock.getHeight();

                            int blockType = randomValue > requiredRandom ? LIQUID_HAZARD : STANDARD_GROUND;

                            // create the new GroundBlock
                            block = new GroundBlock(this, blockWidth, blockHeight, blockType, oldBlock, hiRes);

                            // The recycled slot takes the new block's first column.
                            groundTex[tile] = block.getColumnToDraw();

                            // Ring predecessor: slot 0 follows the last slot.
                            int previousTileNumber = (tile == 0) ? numOfGroundTiles - 1 : tile - 1;

                            // make sure the old GroundBlock is called again to draw the last column tile
                            groundTex[previousTileNumber] = oldBlock.getLastColumn();

                            // regenerate the random float
                            randomValue = randomGenerator.nextFloat();

                            // No enemy on the first column of a new block.
                            createEnemy = false;
                        }

                        // avoid overlapping a block with an enemy
                        if (groundTex[tile][groundTex[tile].length - 1].getHeight() !=
                                bedrock.getHeight())
                        {
                            // Only columns whose top texture is bedrock height take enemies; any
                            // other top height is skipped, and the landing check below treats such
                            // a column as deadly.
                            createEnemy = false;
                        }

                        // Placed one unit short of a tile after its ring predecessor so
                        // neighbouring slots overlap and no seam shows. With the predecessor at
                        // 1900 and TILE_SIZE 128 it goes to 2027, then shifts by this frame's
                        // speed.
                        groundX[tile] = (tile == 0 ? groundX[numOfGroundTiles - 1] :
                                groundX[tile - 1]) + TILE_SIZE - 1;

                        groundX[tile] -= blockVelocity;

                        // create an enemy on this tile if the random value exceeds the danger level,
                        // fewer than maxEnemies enemies exist and no enemy has been placed within
                        // 2 GroundBlocks of this one
                        if (createEnemy && randomValue > getDangerLevel() && enemies.size() <
                                maxEnemies && lastEnemyBlock != tile - 1 && lastEnemyBlock != tile + 1
                                && lastEnemyBlock != tile - 2 && lastEnemyBlock != tile + 2)
                        {
                            // Stores the ring index; the spacing test compares indices, keeping a
                            // new enemy at least three slots from the last one.
                            lastEnemyBlock = tile;

                            // Spawning resets the modifier, so the threshold goes back to danger
                            // minus score / 120.
                            dangerModifier = 0f;

                            GameEnemy enemy;

                            // randomly generate an enemy of one of the enemy types
                            switch (Math.round(randomGenerator.nextFloat() * 12f))
                            {
                                // Math.round(nextFloat() * 12) yields 0 to 12, with 0 and 12 half
                                // as likely as the rest: worms take 2.5/12 of spawns, stumps 3/12,
                                // slimes 3/12 and spikes 3.5/12.
                                case 0:
                                case 1:
                                case 2:
                                    enemy = new WormEnemy();
                                    break;

                                case 3:
                                case 4:
                                case 5:
                                    enemy = new StumpEnemy();
                                    break;

                                case 6:
                                case 7:
                                case 8:
                                    enemy = new SlimeEnemy();
                                    break;

                                // any other value generates a SpikeEnemy
                                default:
                                    enemy = new SpikeEnemy();
                                    break;
                            }
                            // set the GroundBlock which the enemy is currently positioned over
                            enemy.setBlock(tile);
                            // set the initial X co-ordinate of the enemy
                            enemy.setX(groundX[tile]);
                            // add the enemy to the list of enemies generated
                            enemies.add(enemy);

                            // Fresh roll so the pickup test below isn't tied to the roll that
                            // allowed the enemy.
                            randomValue = randomGenerator.nextFloat();
                        } else
                        {
                            if(count>=1){
                                dangerModifier+=1f;
                            }
                        }

                        // 1 in 10 chance of generating a power up or a coin
                        if (randomValue > 0.9)
                        {
                            // random generate the power up type
                            randomValue = randomGenerator.nextFloat();

                            // A roll from 0.25 up to 0.35 rounds to 3, about one chance in ten;
                            // with the 0.9 gate that is roughly one recycled tile in a hundred,
                            // and only while the list is empty, so at most one power-up is ever in
                            // the list.
                            int powerUpType = Math.round(randomValue * 10);

                            if (powerups.isEmpty() && powerUpType == 3)
                            {
                                GamePowerUp powerUp = new InvulnerabilityPowerUp();

                                // set the GroundBlock which the power up is currently positioned
                                // over
                                powerUp.setBlock(tile);
                                //set the initial X co-ordinate of the power up
                                powerUp.setX(groundX[tile]);

                                // Seconds; compared against gameTime, which adds raw frame deltas
                                // while the power-up is held.
                                powerUp.setDuration(10f);

                                // add the power up to the list of power ups generated
                                powerups.add(powerUp);
                            }
                            else
                            {
                                // Every other pickup roll becomes a gold coin.
                                GameMoney coin = new GameGoldCoin();

                                // set the GroundBlock which the coin is currently positioned
                                // over
                                coin.setBlock(tile);
                                //set the initial X co-ordinate of the coin
                                coin.setX(groundX[tile]);

                                // add the coin to the list of money generated
                                money.add(coin);
                            }
                        }
                        // Marks that a tile wrapped; the score block after the drawing loop reads
                        // and clears it.
                        count++;
                    } else
                    {
                        // Slots still on screen just scroll.
                        groundX[tile] -= blockVelocity;
                    }
                }
                // Column heights are rebuilt from zero every frame by stacking the textures below.
                groundY[tile] = 0;
                //draw the correct GroundBlock
                for (int i = 0; i < groundTex[tile].length; i++)
                {
                    if (groundTex[tile][i] != null)
                    {
                        batch.draw(groundTex[tile][i], groundX[tile] * scale, groundY[tile] * scale, groundTex[tile][i].getWidth() * scale, groundTex[tile][i].getHeight() * scale);
                        // The top texture and bedrock-high textures add their real height; shorter
                        // ones lower down still add a bedrock height. groundY thus ends at the
                        // column top, and is a whole multiple of bedrock height whenever the top
                        // texture is bedrock-high, which the landing check relies on.
                        if (i == groundTex[tile].length - 1 || groundTex[tile][i].getHeight() ==
                                bedrock.getHeight())
                        {
                            groundY[tile] += groundTex[tile][i].getHeight();
                        } else
                        {
                            groundY[tile] += bedrock.getHeight();
                        }
                    } else
                    {
                        groundY[tile] += bedrock.getHeight();
                    }
                }
                // World-unit hit box for the landing and side checks, from the ground to the top
                // of the column.
                groundRectangles[tile] = new Rectangle(groundX[tile], 0, TILE_SIZE, groundY[tile]);
                // One point per wrapped tile; speed and enemy cap follow the score. At score 250
                // the speed is 7.5 and up to ceil(2.5) = 3 enemies may be on screen.
                if (count == 1)
                {
                    score++;
                    blockVelocity = score / 100f + BASE_VELOCITY;
                    maxEnemies = (int) Math.ceil((float) score / 100f);
                    count = 0;
                }
            }
            // Collected here and removed after the loop so the list isn't changed while iterating.
            List<GameEnemy> enemiesToRemove = new LinkedList<GameEnemy>();
            // move and draw each enemy

            for (GameEnemy enemy : enemies)
            {
                if (!paused) enemy.moveEnemy(-blockVelocity);
                Texture texture = enemy.getTexture();
                // Enemies stand on top of the column in the slot they spawned on, and their stored
                // Y follows that slot's current stack height.
                batch.draw(texture, (int) enemy.getX() * scale, groundY[enemy.getBlock()] * scale,
                        texture.getWidth() * scale, texture.getHeight() * scale);
                enemy.setY(groundY[enemy.getBlock()]);

                // Dropped once fully past the left edge.
                if (enemy.getX() + enemy.getTexture().getWidth() < 0)
                {
                    enemiesToRemove.add(enemy);
                }
            }
            enemies.removeAll(enemiesToRemove);

            // move and draw each GameMoney
            List<GameMoney> moneyToRemove = new ArrayList<GameMoney>();

            for (GameMoney n : money)
            {
                if (!paused) n.move(-blockVelocity);
                Texture texture = n.getTexture();
                // y offset so the GameMoney will hover above the GroundBlock
                n.setY(groundY[n.getBlock()] + jumpHeight * 0.75f);
                // Drawn at the integer part of the world position, then scaled to pixels.
                batch.draw(texture, (int) n.getX() * scale, (int) n.getY() * scale, texture.getWidth() * scale, texture.getHeight() * scale);

                // coins that have scrolled off are removed here; pickups are handled in the
                // collision pass below.
                if (n.getX() + n.getTexture().getWidth() < 0)
                {
                    moneyToRemove.add(n);
                }
            }
            money.removeAll(moneyToRemove);

            // move and draw each GamePowerUp
            List<GamePowerUp> powerUpsToRemove = new ArrayList<GamePowerUp>();

            // Collected power-ups are skipped here; the one held is drawn over the character
            // further down.
            for (GamePowerUp powerUp : powerups)
            {
                if (!powerUp.getCollected())
                {
                    if (!paused) powerUp.move(-blockVelocity);
                    Texture texture = powerUp.getTexture();
                    // y offset so the GamePowerUp will hover above the GroundBlock
                    powerUp.setY(groundY[powerUp.getBlock()] + (jumpHeight * 0.75f));
                    batch.draw(texture, (int) powerUp.getX() * scale, (int) powerUp.getY() * scale, texture.getWidth() * scale, texture.getHeight() * scale);

                    if (powerUp.getX() + powerUp.getTexture().getWidth() < 0)
                    {
                        powerUpsToRemove.add(powerUp);
                    }
                }
            }
            powerups.removeAll(powerUpsToRemove);

            // if the game is paused, then don't move the character
            if (!paused)
            {
                // the character hops automatically each time it lands
                if (onGround)
                {
                    // Auto-hop: each landing restarts the rise with the full four-tile budget,
                    // upward speed 32 and deceleration 0.92 per frame.
                    leftToTravel = jumpHeight;
                    onGround = false;
                    goingUp = true;
                    velocity = 32f;
                    gravity = 0.92f;
                }

                // Integration only runs above y 0; at or below it the fall check after the
                // collision pass ends the run.
                if (characterY > 0)
                {

                    // Once the budget is spent the hop turns over; velocity is still positive, so
                    // the descent starts at the speed the rise ended with and grows by gravity
                    // each frame.
                    if (leftToTravel <= 0)
                    {
                        goingUp = false;

                        gravity = 0.92f;
                    }

                    if (goingUp)
                    {
                        velocity -= gravity;

                        characterY += velocity;

                        leftToTravel -= velocity;
                    }
                    else
                    {
                        velocity += gravity;

                        characterY -= velocity;

                        // While falling leftToTravel keeps decreasing below zero; the animate()
                        // calls below receive it together with jumpHeight.
                        leftToTravel -= velocity;
                    }
                }
            }
            // draw the left and right arrow buttons on the screen, with their sizes multiplied by
            // the variable "scale" so their aspect ratios remain consistent.
            batch.draw(left, 20, 20, left.getWidth() * scale, left.getHeight() * scale);
            batch.draw(right, Gdx.graphics.getWidth() - right.getWidth() * scale - 20, 20, right.getWidth() * scale,
                    right.getHeight() * scale);

            if (!paused)
            {
                // if touch down occurs, check for any left/right arrow key button movement by
                // checking it against the bounds of the buttons using a Rectangle
                if (Gdx.input.isTouched())
                {
                    // Touch Y is flipped to match the bottom-up rectangles set at the end of this
                    // branch; holding a button moves 10 units per frame, and on the very first
                    // playing frame the rectangles are still empty.
                    if (leftRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                    {
                        characterX -= 10f;
                    }
                    else if (rightRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                    {
                        characterX += 10f;
                    }
                }
                // Enemies, coins and power-ups receive the hop progress, leftToTravel out of
                // jumpHeight, for their animation.
                for (GameEnemy enemy : enemies)
                {
                    enemy.animate(leftToTravel, jumpHeight);
                }

                for (GameMoney n : money)
                {
                    n.animate(leftToTravel, jumpHeight);
                }

                for (GamePowerUp powerUp : powerups)
                {
                    powerUp.animate(leftToTravel, jumpHeight);
                }

                // The character also receives its current position.
                character.animate(leftToTravel, jumpHeight, characterX, characterY);
            }
            // draw the character on the screen
            batch.draw(character.getTexture(), characterX * scale, characterY * scale, character.getTexture().getWidth() * scale, character.getTexture().getHeight() * scale);

            GamePowerUp powerup = character.getPowerup();

            // draw the power up over the character if necessary and activate/deactivate
            // the power up
            if (powerup != null)
            {
                if(!paused)
                {
                    // The power-up timer only advances while unpaused.
                    gameTime += Gdx.graphics.getRawDeltaTime();

                    // Centred over the character in world units.
                    powerup.setX(characterX + character.getTexture().getWidth() / 2f - powerup.getTexture().getWidth() / 2f);
                    powerup.setY(characterY + character.getTexture().getHeight() / 2f - powerup.getTexture().getHeight() / 2f);

                    powerup.animate(leftToTravel, jumpHeight);
                }
                batch.draw(powerup.getTexture(), powerup.getX() * scale, powerup.getY() * scale, powerup.getTexture().getWidth() * scale, powerup.getTexture().getHeight() * scale);

                // Expires once held time reaches the duration, and gameTime goes back to 0 for the
                // next one.
                if (gameTime >= powerup.getDuration())
                {
                    gameTime = 0f;

                    character.setPowerup(null);
                }
            }
            // Score on the left and coin count on the right of the top edge.
            String tmp = "Score: " + score;
            String tmp2 = "Coins: " + pm.getCoins();
            GlyphLayout layout2 = new GlyphLayout(font, tmp2);
            font.draw(batch, tmp, 50 * scale, Gdx.graphics.getHeight() - 50 * scale);
            font.draw(batch, tmp2, Gdx.graphics.getWidth() - layout2.width - (50 * scale), Gdx.graphics.getHeight() - 50 * scale);
            if (!paused)
            {
                // Pause button placed under the score, using the coin text's height as the line
                // height.
                batch.draw(pauseButton, 50 * scale, Gdx.graphics.getHeight() - (70 * scale) - layout2.height - pauseButton.getHeight()*scale, pauseButton.getWidth() * scale, pauseButton.getHeight() * scale);
                Rectangle pauseRectangle = new Rectangle(50 * scale, Gdx.graphics.getHeight() - (70 * scale) - layout2.height - pauseButton.getHeight()*scale, pauseButton.getWidth() * scale, pauseButton.getHeight() * scale);
                // Uses isTouched rather than justTouched; once paused, the branch below takes over
                // from the next frame.
                if (Gdx.input.isTouched() && pauseRectangle.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    paused = true;
                    // Pausing the music makes isPlaying() false, which is why the track-change
                    // check requires !paused.
                    gameMusic.pause();
                }
            }
            else
            {
                // Paused overlay: the start image is reused as the resume button, centred one
                // button height below the middle.
                int buttonWidth = Gdx.graphics.getWidth() / 2;
                int buttonHeight = (int) Math.round(buttonWidth / 2.5);
                GlyphLayout layout = new GlyphLayout(font, "PAUSED");
                font.draw(batch, "PAUSED", ((float) Gdx.graphics.getWidth() / 2) - (layout.width / 2), ((float) Gdx.graphics.getHeight() / 2) + layout.height);
                batch.draw(startButton, (float) Gdx.graphics.getWidth() / 2 - (float) buttonWidth / 2, Gdx.graphics.getHeight() / 2 - buttonHeight / 2 - buttonHeight + 10, buttonWidth, buttonHeight);
                Rectangle resume = new Rectangle((float) Gdx.graphics.getWidth() / 2 - (float) buttonWidth / 2, Gdx.graphics.getHeight() / 2 - buttonHeight / 2 - buttonHeight + 10, buttonWidth, buttonHeight);
                if (Gdx.input.isTouched() && resume.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    // On resume the paused track continues from where it stopped.
                    paused = false;
                    gameMusic.play();
                }
            }

            // Arrow hit boxes in pixels, used by the next frame's touch check.
            leftRect.set(20 * scale, 20 * scale, left.getWidth() * scale, left.getHeight() * scale);
            rightRect.set(Gdx.graphics.getWidth() - right.getWidth() * scale - 20 * scale, 20 * scale, right.getWidth() * scale, right.getHeight() * scale);
        }
        // if the game is at the main menu...
        else if (gameState == STATE_MENU)
        {
            // show the banner ad if ads are enabled and there is an Internet connection,
            // else hide the ad if ads have been disabled
            if (pm.isShowAds() && adManager.isInternetConnected() && !adManager.isBannerAdShowing()){
                adManager.showBannerAd();
            }
            else if(!pm.isShowAds() && adManager.isBannerAdShowing()){
                adManager.hideBannerAd();
            }
            // Start sits at the centre with settings, shop and privacy buttons stacked below at
            // y2, y4 and y6; y3, y5 and y7 mirror those positions above the centre.
            int buttonWidth = Gdx.graphics.getWidth() / 2;
            int buttonHeight = (int) Math.round(buttonWidth / 2.5);
            int x = Gdx.graphics.getWidth() / 2 - buttonWidth / 2, y = (Gdx.graphics.getHeight() / 2), y2 = y - buttonHeight - 10, y3 = y + buttonHeight + 10, y4 = y2 - buttonHeight - 10, y5 = y3 + buttonHeight + 10, y6 = y4 - buttonHeight - 10, y7 = y5 + buttonHeight + 10;
            // the touch rectangles are mirrored because they are checked against
            // the unflipped touch Y co-ordinate
            batch.draw(startButton, x, y, buttonWidth, buttonHeight);
            // Mirroring works because y is half the height: settings drawn from H/2 - bh - 10 up
            // to H/2 - 10 covers top-down Y from H/2 + 10 to H/2 + bh + 10, which is y3 - bh to
            // y3.
            Rectangle r1 = new Rectangle(x, y - buttonHeight, buttonWidth, buttonHeight);
            batch.draw(settingsButton, x, y2, buttonWidth, buttonHeight);
            Rectangle r2 = new Rectangle(x, y3 - buttonHeight, buttonWidth, buttonHeight);
            batch.draw(shopButton, x, y4, buttonWidth, buttonHeight);
            Rectangle r3 = new Rectangle(x, y5 - buttonHeight, buttonWidth, buttonHeight);
            batch.draw(privacyPolicy, x, y6, buttonWidth, buttonHeight);
            Rectangle r4 = new Rectangle(x, y7 - buttonHeight, buttonWidth, buttonHeight);
            String tmp = "Coins: " + pm.getCoins();
            GlyphLayout layout = new GlyphLayout(font, tmp);
            font.draw(batch, tmp, Gdx.graphics.getWidth() - layout.width - (50 * scale), Gdx.graphics.getHeight() - 50 * scale);
            tmp = "Current High Score: " + pm.getHighScore();
            layout = new GlyphLayout(font, tmp);
            font.draw(batch, tmp, (((float) Gdx.graphics.getWidth()) / 2) - (layout.width / 2), (((float) Gdx.graphics.getHeight()) - (350 * scale)));
            // The title keeps its scaled width unless that is wider than the screen minus 100
            // scaled pixels, in which case it is narrowed to fit.
            int width = title.getWidth() * scale > Gdx.graphics.getWidth() - (100 * scale) ?
                    Gdx.graphics.getWidth() - Math.round(100 * scale) : Math.round((title.getWidth() * scale)), height
                    = Math.round(title.getHeight() * (title.getWidth() * scale / (float)
                    width));
            batch.draw(title, Gdx.graphics.getWidth() / 2f - ((float) width / 2), y + buttonHeight + 50, width,
                    height);
            // justTouched makes one tap act once; these menu rectangles are tested against raw
            // top-down touch Y.
            if (Gdx.input.justTouched())
            {
                // Start: the lists are cleared and startGame() rebuilds the ground before the
                // state flips, so the first playing frame sees a fresh run.
                if (r1.contains(Gdx.input.getX(), Gdx.input.getY()))
                {
                    // reset the background music so it can handle pausing
                    playMusic = true;

                    // clear the old lists
                    enemies.clear();

                    money.clear();

                    powerups.clear();

                    // start the game
                    startGame();

                    // reset the score and velocity
                    score = 0;
                    velocity = 0;

                    // set the game state to playing
                    gameState = STATE_PLAYING;
                }

                if (r2.contains(Gdx.input.getX(), Gdx.input.getY()))
                {
                    gameState = STATE_SETTINGS;
                }
                if (r3.contains(Gdx.input.getX(), Gdx.input.getY()))
                {
                    // open the shop scrolled to the top.
                    pageTop = Gdx.graphics.getHeight();
                    gameState = STATE_SHOP;
                }
                if (r4.contains(Gdx.input.getX(), Gdx.input.getY()))
                {
                    // Opens the privacy page through the platform link handler.
                    linkHandler.openLink(PRIVACY_POLICY_URI);
                }
            }
        }
        // if the game is over...
        else if (gameState == STATE_DEATH)
        {
            // show the banner ad if ads are enabled and there is an Internet connection,
            // else hide the ad if ads have been disabled
            if (pm.isShowAds() && adManager.isInternetConnected() && !adManager.isBannerAdShowing()){
                adManager.showBannerAd();
            }
            else if(!pm.isShowAds() && adManager.isBannerAdShowing()){
                adManager.hideBannerAd();
            }
            String tmp;

            // Runs every frame on this screen: a score equal to the saved one also counts as new,
            // and the high score is written each time.
            if (score >= pm.getHighScore())
            {
                tmp = "New High Score: " + score;
                pm.setHighScore(score);
            } else
            {
                tmp = "Final Score: " + score;
            }

            GlyphLayout layout = new GlyphLayout(font, tmp);

            font.draw(batch, tmp, (((float) Gdx.graphics.getWidth()) / 2) - (layout.width / 2), (((float) Gdx.graphics.getHeight()) - (250 * scale)));

            // Saves every death-screen frame, which also persists the coins picked up during the
            // run.
            pm.savePrefs();

            int buttonWidth = Gdx.graphics.getWidth() / 2;
            int buttonHeight = (int) Math.round(buttonWidth / 2.5);
            // Restart is centred vertically with Menu one button and 10 scaled pixels below it;
            // unlike the menu screen these rectangles are bottom-up and tested with flipped touch
            // Y.
            int x = Gdx.graphics.getWidth() / 2 - buttonWidth / 2, y1 =
                    Gdx.graphics.getHeight() / 2 - buttonHeight / 2, y2 = y1 - buttonHeight -
                    Math.round(10 * scale);
            batch.draw(restartButton, x, y1, buttonWidth, buttonHeight);
            Rectangle r1 = new Rectangle(x, y1, buttonWidth, buttonHeight);
            batch.draw(menuButton, x, y2, buttonWidth, buttonHeight);
            Rectangle r2 = new Rectangle(x, y2, buttonWidth, buttonHeight);
            tmp = "Coins: " + pm.getCoins();
            layout = new GlyphLayout(font, tmp);
            font.draw(batch, tmp, Gdx.graphics.getWidth() - layout.width - (50 * scale), Gdx.graphics.getHeight() - 50 * scale);

            if (Gdx.input.justTouched())
            {

                if (r1.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    // reset background music so that it can handle game pausing and resuming in
                    // process states
                    playMusic = true;

                    // clear the old lists
                    enemies.clear();

                    money.clear();

                    powerups.clear();

                    // start the game again and set the character position back to default position
                    startGame();

                    // reset the other game properties
                    score = 0;
                    velocity = 0;
                    characterX = (float) Gdx.graphics.getWidth() / 2 - character.getTexture().getWidth() / 2f;

                    // change the current game state back to playing
                    gameState = STATE_PLAYING;
                }
                // Menu resets the run as well, so the menu screen starts from a clean state.
                if (r2.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    // reset background music so that it can handle game pausing and resuming in
                    // process states
                    playMusic = true;

                    // clear the old lists
                    enemies.clear();

                    money.clear();

                    powerups.clear();

                    // start the game again and set the character position back to default position
                    startGame();

                    // reset the other game properties
                    score = 0;
                    velocity = 0;

                    // change the current game state back to main menu
                    gameState = STATE_MENU;
                }
            }
            // The game-over image is drawn last, about two thirds up the screen.
            batch.draw(gameover, Gdx.graphics.getWidth() / 2f - (gameover.getWidth() * scale / 2), Gdx.graphics.getHeight() * 2f / 3f - gameover.getHeight() / 2f, gameover.getWidth() * scale, gameover.getHeight() * scale);
        }
        // if the game is set to draw the settings state...
        else if (gameState == STATE_SETTINGS)
        {
            // show the banner ad if ads are enabled and there is an Internet connection,
            // else hide the ad if ads have been disabled
            if (pm.isShowAds() && adManager.isInternetConnected() && !adManager.isBannerAdShowing()){
                adManager.showBannerAd();
            }
            else if(!pm.isShowAds() && adManager.isBannerAdShowing()){
                adManager.hideBannerAd();
            }
            // draw the Main Menu Button at the top-left of the screen
            batch.draw(menuButton, 10 * scale, Gdx.graphics.getHeight() - menuButton.getHeight() * scale - 10 * scale, menuButton.getWidth() * scale, menuButton.getHeight() * scale);
            // Tested against raw top-down touch Y, so this rectangle is measured from the top edge
            // where the button is drawn.
            Rectangle rectMenuButton = new Rectangle(10 * scale, 10 * scale, menuButton.getWidth() * scale, menuButton.getHeight() * scale);

            // Volume 0.7 selects volumes[7]; rounding absorbs the drift from repeated 0.1 steps,
            // and the clamps below keep the index within 0 to 10.
            int currentVolume = Math.round(volume * 10);

            // Layout runs downward from under the menu button: change-character, then the volume
            // row, credits and how-to-play, each 20 scaled pixels apart.
            float buttonW = changeCharacter.getWidth()*2*scale,
                    buttonH = changeCharacter.getHeight()*2*scale,
                    buttonX = (float) Gdx.graphics.getWidth()/2 - buttonW/2,
                    buttonY = Gdx.graphics.getHeight() - (menuButton.getHeight()*scale) - 10*scale - buttonH - 20*scale;

            batch.draw(changeCharacter, buttonX, buttonY, buttonW, buttonH);

            Rectangle changeCharacterRect = new Rectangle(buttonX, buttonY, buttonW, buttonH);
            float buttonsW = plus.getWidth() * 2 * scale;
            float  buttonsH = plus.getHeight() * 2 * scale;
            float minusButtonX = 10*scale;
            float plusButtonY = buttonY - buttonH - (20*scale) - buttonsH;
            float plusButtonX = Gdx.graphics.getWidth() - (10 * scale) - buttonsW;
            float volumeX = minusButtonX + buttonsW + (30 * scale);
            // The bar fills the space between the two buttons with equal gaps on both sides.
            float volumeW = Gdx.graphics.getWidth() - (volumeX * 2);

            String temp = "Volume";
            GlyphLayout layout1 = new GlyphLayout(font, temp);

            // The label sits 10 scaled pixels above the volume row.
            font.draw(batch, temp, ((float) Gdx.graphics.getWidth() / 2) - (layout1.width / 2), plusButtonY + buttonsH + 10 * scale + layout1.height);

            // draw the plus and minus buttons to increase or decrease the game volume
            batch.draw(minus, minusButtonX, plusButtonY, buttonsW, buttonsH);
            batch.draw(plus, plusButtonX, plusButtonY, buttonsW, buttonsH);
            batch.draw(volumes[currentVolume], volumeX, plusButtonY, volumeW, buttonsH);

            Rectangle rectMinusButton = new Rectangle(minusButtonX, plusButtonY, buttonsW, buttonsH);
            Rectangle rectPlusButton = new Rectangle(plusButtonX, plusButtonY, buttonsW, buttonsH);

            float rectCreditsH = plusButtonY - buttonH - 20*scale;

            batch.draw(credits, buttonX, rectCreditsH, buttonW, buttonH);

            Rectangle creditsRect = new Rectangle(buttonX, rectCreditsH, buttonW, buttonH);

            float howToPlayY = rectCreditsH - buttonH - 20*scale;

            batch.draw(howToPlay, buttonX, howToPlayY, buttonW, buttonH);

            Rectangle howToPlayRect = new Rectangle(buttonX, howToPlayY, buttonW, buttonH);

            if (Gdx.input.justTouched())
            {
                if (rectMenuButton.contains(Gdx.input.getX(), Gdx.input.getY()))
                {
                    // Saves the volume that setVolume() recorded while on this screen.
                    pm.savePrefs();

                    gameState = STATE_MENU;
                }

                if (changeCharacterRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    // The character list opens scrolled to the top.
                    pageTop = Gdx.graphics.getHeight();

                    pm.savePrefs();

                    gameState = STATE_CHARACTER_SELECTION;
                }

                if (creditsRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    linkHandler.openLink(CREDITS_URI);
                }

                if (howToPlayRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    linkHandler.openLink(HOW_TO_PLAY_URI);
                }

                if (rectMinusButton.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    // One step is a tenth; from 0.05 this goes negative and is clamped to 0.
                    volume -= 0.1;
                    if (volume < 0f)
                    {
                        volume = 0f;
                    }
                    if (gameMusic != null)
                    {
                        gameMusic.setVolume(volume);
                    }
                    // Recorded for saving; written to disk when leaving the screen through the
                    // menu or change-character buttons.
                    pm.setVolume(volume);
                }

                if (rectPlusButton.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()))
                {
                    volume += 0.1;
                    if (volume > 1f)
                    {
                        volume = 1f;
                    }
                    if (gameMusic != null)
                    {
                        gameMusic.setVolume(volume);
                    }
                    pm.setVolume(volume);
                }
            }
        }
        // if the game is set to draw the shop state...
        else if (gameState == STATE_SHOP){
            // hide the banner ad if it is showing so it doesn't overlap any part
            // of the game
            if(pm.isShowAds()) {
                if (adManager.isBannerAdShowing()) {
                    adManager.hideBannerAd();
                }
            }
            // The purchase confirmation outranks the reward screen, which outranks the shop list;
            // rewardEarned is set by onRewardedEvent(), so the reward shows once the player is on
            // this screen.
            if(purchasePrompt && toPurchase != null){
                populatePurchasePrompt();
            }
            else if(rewardEarned){
                populateRewardWindow();
            }
            else {
                populateShop();
            }
        }
        // if the game is set to draw the character selection state...
        else if(gameState == STATE_CHARACTER_SELECTION){
            // hide the banner ad if it is showing so it doesn't overlap any part
            // of the game
            if(pm.isShowAds()) {
                if (adManager.isBannerAdShowing()) {
                    adManager.hideBannerAd();
                }
            }
            // Content hangs from pageTop: the menu button sits its own height plus 10 scaled
            // pixels below it, and a larger pageTop pushes everything up.
            int offY = (pageTop) - (Math.round(menuButton.getHeight() * scale)) - (Math.round(10 * scale));
            String temp = "default";
            // Layout of a placeholder word, used only for the text line height when sizing rows.
            GlyphLayout layout = new GlyphLayout(font, temp);

            // One entry per character, with null for the selected one, so indices stay aligned
            // with characters in the tap loop.
            List<Rectangle> btns = new ArrayList<Rectangle>();

            batch.draw(menuButton, 10*scale, offY, menuButton.getWidth()*scale, menuButton.getHeight()*scale);
            Rectangle rectMenu = new Rectangle(10*scale, offY, menuButton.getWidth()*scale, menuButton.getHeight()*scale);

            int h = Math.round(select.getHeight() * 2*scale);
            int w = Math.round(select.getWidth() * 2*scale);
            int margin = Math.round(30*scale);
            // A row is one text line, a margin and an icon tall; it is icon, margin and button
            // wide, centred on the screen.
            float totalH = (layout.height + margin + h), totalW = (w + margin + h);

            for(int i = 0; i < characters.size(); i++){
                GameCharacter c = characters.get(i);

                Texture t = c.getTexture();

                temp = c.getDisplayName();

                layout = new GlyphLayout(font, temp);

                // Row i's icon and button bottom sits at offY - (i + 1) * totalH - (i + 1) *
                // margin, with the name drawn just above it.
                font.draw(batch, temp, Gdx.graphics.getWidth() / 2f - layout.width / 2, (offY - (i * totalH) - totalH) + h + layout.height - (margin*i));
                batch.draw(t, Gdx.graphics.getWidth() / 2f - totalW / 2, (offY - (i * totalH) - totalH) - (margin * (i+1)), h, h);

                // The current character shows the Selected image and gets no hit box.
                if(i == pm.getCurrentCharacter()) {
                    batch.draw(selected, (Gdx.graphics.getWidth() / 2f - totalW / 2) + h+margin, (offY - (i * totalH) - totalH) - (margin * (i+1)), w, h);
                    btns.add(null);
                }
                else if(c.getUnlocked() == false)
                {
                    batch.draw(purchase, (Gdx.graphics.getWidth() / 2f - totalW / 2) + h+margin, (offY - (i * totalH) - totalH) - (margin * (i+1)), w, h);
                    btns.add(new Rectangle((Gdx.graphics.getWidth() / 2f - totalW / 2) + h + margin, (offY - (i * totalH) - totalH) - (margin * (i + 1)), w, h));
                }
                else{
                    batch.draw(select, (Gdx.graphics.getWidth() / 2f - totalW / 2) + h+margin, (offY - (i * totalH) - totalH) - (margin * (i+1)), w, h);
                    btns.add(new Rectangle((Gdx.graphics.getWidth() / 2f - totalW / 2) + h + margin, (offY - (i * totalH) - totalH) - (margin * (i + 1)), w, h));
                }
            }
            // Total scroll extent: screen height plus the header and all rows with their margins.
            float height = (Gdx.graphics.getHeight()) + (menuButton.getHeight()*scale) + (10*scale) + ((characters.size()-1)*(totalH)) + (totalH) + (characters.size()*margin);
            if(Gdx.input.justTouched()){
                if(rectMenu.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())){
                    pageTop = Gdx.graphics.getHeight();

                    pm.savePrefs();

                    gameState = STATE_MENU;
                }
                // Tapping a locked character goes to the shop list; an unlocked one becomes
                // current, and is saved when leaving through the menu button.
                for(int i = 0; i < characters.size(); i++) {
                    Rectangle b = btns.get(i);

                    if (b != null && b.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())) {
                        if (characters.get(i).getUnlocked() == false) {
                            gameState = STATE_SHOP;
                        } else {
                            pm.setCurrentCharacter(i);
                        }
                    }
                }
            }
            else if(Gdx.input.isTouched()) {
                // Drag scrolling: the drag is subtracted from pageTop, which can't go below the
                // screen height at the top of the list; the upper bound is height minus screen
                // height, used only when that is larger than the screen height, and otherwise a
                // drag past it snaps back to the top.
                if(pageTop - Gdx.input.getDeltaY() < Gdx.graphics.getHeight()){
                    pageTop = Gdx.graphics.getHeight();
                }
                else if (Math.round(height - Gdx.graphics.getHeight()) > Gdx.graphics.getHeight() && pageTop - Gdx.input.getDeltaY() > Math.round(height - Gdx.graphics.getHeight())) {
                    pageTop = Math.round(height - Gdx.graphics.getHeight());
                }
                else if (Math.round(height - Gdx.graphics.getHeight()) <= Gdx.graphics.getHeight() && pageTop - Gdx.input.getDeltaY() > Math.round(height - Gdx.graphics.getHeight()))
                {
                    pageTop = Gdx.graphics.getHeight();
                }
                else {
                    pageTop -= Gdx.input.getDeltaY();
                }
            }
        }
        // Worked out after the state branch, so a power-up that expired this frame no longer
        // protects.
        boolean invulnerable = false;

        // if the player currently has a power up which makes them invulnerable...
        if (character.getPowerup() != null && character.getPowerup().getType() == PowerUpType.INVULNERABILITY)
        {
            invulnerable = true;
        }

        // check for collision with the ground tiles
        for (tile = 0; tile < numOfGroundTiles; tile++)
        {
            // Casts the character shape to a Rectangle, so the character's shape has to be one.
            // The ring rectangles are only rebuilt while playing.
            if (Intersector.overlaps((Rectangle) character.getCharacterShape(), groundRectangles[tile]))
            {
                // Side hit: the character's vertical middle is below the column top and it stands
                // left of the column, so it is pushed back to the column's left edge; being pushed
                // past the screen's left edge kills unless invulnerable.
                if ((characterY + character.getTexture().getHeight()/2) < groundY[tile] && characterX < groundX[tile])
                {
                    characterX = groundX[tile] - ((Rectangle) character.getCharacterShape()).getWidth();

                    if (!invulnerable && characterX < 0)
                    {
                        // Only the first death in a run stops and disposes the music and plays the
                        // sound.
                        if(!dead) {
                            gameMusic.stop();
                            gameMusic.dispose();
                            death.play(volume);
                        }
                        dead = true;
                        gameState = STATE_DEATH;
                    }
                    // Skips the landing code so a side hit doesn't snap the character onto the
                    // column top.
                    continue;
                }
                else if (!invulnerable && (groundY[tile] % bedrock.getHeight()) > 0)
                {
                    // Top hit on a column whose height isn't a whole multiple of bedrock height,
                    // meaning its top texture is a different height: death unless invulnerable.
                    if(!dead) {
                        gameMusic.stop();
                        gameMusic.dispose();
                        death.play(volume);
                    }
                    dead = true;
                    gameState = STATE_DEATH;
                }

                // Landing: snapped to the column top, so the next unpaused frame starts a new hop;
                // an invulnerable character lands the same way on any column.
                characterY = groundY[tile];
                onGround = true;
            }
        }
        // check for collision with each enemy
        for (GameEnemy enemy : enemies)
        {
            // Exact class comparison picks the overlap test; a shape of any other class is not
            // checked.
            if (enemy.getEnemyShape().getClass() == Rectangle.class)
            {
                if (!invulnerable && Intersector.overlaps((Rectangle) enemy.getEnemyShape(), (Rectangle) character.getCharacterShape()))
                {
                    if(!dead) {
                        gameMusic.stop();
                        gameMusic.dispose();
                        death.play(volume);
                    }
                    dead = true;
                    gameState = STATE_DEATH;
                }
            }
            else if (enemy.getEnemyShape().getClass() == Circle.class)
            {
                if (!invulnerable && Intersector.overlaps((Circle) enemy.getEnemyShape(), (Rectangle) character.getCharacterShape()))
                {
                    if(!dead) {
                        gameMusic.stop();
                        gameMusic.dispose();
                        death.play(volume);
                    }
                    dead = true;
                    gameState = STATE_DEATH;
                }
            }
        }

        // check for collision with each GameMoney, and give the player each money item
        List<GameMoney> moneyCollected = new ArrayList<GameMoney>();

        for (GameMoney n : money)
        {
            if (n.getMoneyShape().getClass() == Rectangle.class)
            {
                if (Intersector.overlaps((Rectangle) n.getMoneyShape(), (Rectangle) character.getCharacterShape()))
                {
                    // Coins are credited at once but only written to disk by a later savePrefs()
                    // call, such as the death screen's.
                    pm.addCoins(n.getValue());

                    moneyCollected.add(n);
                }
            }
            else if (n.getMoneyShape().getClass() == Circle.class)
            {
                if (Intersector.overlaps((Circle) n.getMoneyShape(), (Rectangle) character.getCharacterShape()))
                {
                    pm.addCoins(n.getValue());

                    moneyCollected.add(n);
                }
            }
        }
        money.removeAll(moneyCollected);

        // check for collision with each GamePowerUp
        GamePowerUp collectedPowerUp = null;

        // At most one power-up is in the list, so the single collectedPowerUp removed after the
        // loop is enough.
        for (GamePowerUp powerUp : powerups)
        {
            if (powerUp.getPowerupShape().getClass() == Rectangle.class)
            {
                if (Intersector.overlaps((Rectangle) powerUp.getPowerupShape(), (Rectangle) character.getCharacterShape()))
                {
                    // set the power up as collected
                    powerUp.setCollected(true);
                    collectedPowerUp = powerUp;

                    GamePowerUp currentPowerUp = character.getPowerup();

                    // if the player already has the same type of power up, extend its duration
                    // by the duration of the new one
                    if (currentPowerUp != null && (currentPowerUp.getType() == powerUp.getType()))
                    {
                        // Stacking: a second invulnerability while one is active adds its 10
                        // seconds to the current one, giving 20 in all while gameTime keeps
                        // running.
                        currentPowerUp.setDuration(currentPowerUp.getDuration() + powerUp.getDuration());
                    }
                    // else set the power up as the currently selected power up so we can
                    // visually depict it on the character
                    else
                    {
                        // Otherwise the collected power-up becomes the one held and drawn over the
                        // character.
                        character.setPowerup(powerUp);
                    }
                }
            }
            else if (powerUp.getPowerupShape().getClass() == Circle.class)
            {
                if (Intersector.overlaps((Circle) powerUp.getPowerupShape(), (Rectangle) character.getCharacterShape()))
                {
                    // set the power up as collected
                    powerUp.setCollected(true);
                    collectedPowerUp = powerUp;

                    GamePowerUp currentPowerUp = character.getPowerup();

                    if (currentPowerUp != null && (currentPowerUp.getType() == powerUp.getType()))
                    {
                        currentPowerUp.setDuration(currentPowerUp.getDuration() + powerUp.getDuration());
                    }
                    else
                    {
                        // set the collected power up as the player's currently active power up
                        character.setPowerup(powerUp);
                    }
                }
            }
        }
        // remove the power up so it can't be collected again
        powerups.remove(collectedPowerUp);

        // if the character is below the screen or in an pit, then their death occurs
        if (characterY < 0)
        {
            // Falling below y 0, into a gap no column catches, ends the run.
            if(!dead) {
                gameMusic.stop();
                gameMusic.dispose();
                death.play(volume);
            }
            dead = true;
            gameState = STATE_DEATH;
        }

        // if the character ends up moving off past the edge of the screen, then reset its position
        if (characterX < 0)
        {
            // Left edge clamp, applied after all the pushes above.
            characterX = 0;
        }

        // Right edge clamp leaves half the scaled sprite width inside the screen.
        if (characterX + (character.getTexture().getWidth()*scale / 2) > Gdx.graphics.getWidth())
        {
            characterX = Gdx.graphics.getWidth() - character.getTexture().getWidth()*scale / 2;
        }

        // end the batch ready for it to be drawn the next time this routine is repeated
        batch.end();
    }

    /**
     * Texture accessors for GroundBlock, which receives this game in its constructor and builds
     * columns from them; they return the shared textures loaded in create().
     */
    Texture getGroundBase(){
        return bedrock;
    }
    Texture getGroundLeft(){
        return grassLeft;
    }
    Texture getGroundMid(){
        return grassMiddle;
    }
    Texture getGroundRight(){
        return grassRight;
    }
    Texture getGroundFillLeft(){
        return dirtLeft;
    }
    Texture getGroundFillMiddle(){
        return dirtMiddle;
    }
    Texture getGroundFillRight(){
        return dirtRight;
    }
    Texture getGroundJoinLeft(){
        return dirtJoinLeft;
    }
    Texture getGroundJoinRight(){
        return dirtJoinRight;
    }
    Texture getLiquidHazardLeft(){
        return dirtLavaRight;
    }
    Texture getLiquidHazardMiddle(){
        return lava;
    }
    Texture getLiquidHazardRight(){
        return dirtLavaLeft;
    }
    Texture getFloatingGroundLeft(){
        return floatingGrassLeft;
    }
    Texture getFloatingGroundMiddle(){
        return floatingGrassMiddle;
    }
    Texture getFloatingGroundRight(){
        return floatingGrassRight;
    }
    /**
     * Four tiles in world units, readable by other classes.
     */
    public float getJumpHeight(){
        return jumpHeight;
    }

    /**
     * Toast display is delegated to the platform ads bridge.
     */
    void makeToast(String msg, boolean longToast){
        adManager.showToast(msg, longToast);
    }

    /**
     * Shop list drawn each frame while in the shop state: coin count, the rewarded-video row, then
     * one row per character with its price, with taps and drag scrolling handled as on the
     * character screen. Tapping Purchase opens the confirm prompt rather than buying.
     */
    private void populateShop(){

        int offY = Math.round((pageTop) - (menuButton.getHeight() * scale) - (10 * scale));

        String tmp2 = "Coins: " + pm.getCoins();
        GlyphLayout layout2 = new GlyphLayout(font, tmp2);
        font.draw(batch, tmp2, Gdx.graphics.getWidth() - layout2.width - (50 * scale), offY + (10 * scale) + layout2.height);

        Rectangle watchRect = null;
        String temp = "default";
        GlyphLayout layout = new GlyphLayout(font, temp);

        List<Rectangle> btns = new ArrayList<Rectangle>();

        batch.draw(menuButton, 10*scale, offY, menuButton.getWidth()*scale, menuButton.getHeight()*scale);
        Rectangle rectMenu = new Rectangle(10*scale, offY, menuButton.getWidth()*scale, menuButton.getHeight()*scale);

        int h = Math.round(owned.getHeight() * 2*scale);
        int w = Math.round(owned.getWidth() * 2*scale);
        int margin = Math.round(30*scale);
        float totalH = (layout.height + margin + h), totalW = (w + margin + h);

        // The ad row is the first row under the menu button; character rows start below it.
        GlyphLayout adPriceLayout = new GlyphLayout(font, "Watch Ad for 50 Coins");
        font.draw(batch, "Watch Ad for 50 Coins", Gdx.graphics.getWidth() / 2f - (adPriceLayout.width / 2), offY - totalH + h + adPriceLayout.height);
        batch.draw(coinBag, Gdx.graphics.getWidth() / 2f - totalW/2, (offY - totalH) - margin, h, h);

        // only offer the rewarded video once one has loaded
        if (adManager.hasRewardedVideoAdLoaded())
        {
            // Watch Now is drawn and given a hit box only when a rewarded video is ready.
            batch.draw(watch, Gdx.graphics.getWidth() / 2f - totalW / 2 + h + margin, (offY - totalH - margin), w, h);
            watchRect = new Rectangle(Gdx.graphics.getWidth() / 2f - totalW / 2 + h + margin, (offY - totalH - margin), w, h);
        } else
        {
            // Otherwise a non-tappable image takes its place.
            batch.draw(fiveMin, Gdx.graphics.getWidth() / 2f - totalW / 2 + h + margin, (offY - totalH - margin), w, h);
        }
        // Extra drop for the character rows so they start below the ad row.
        int priceNum = (int) (totalH * 2 - h - adPriceLayout.height + margin);

        for(int i = 0; i < characters.size(); i++){
            GameCharacter c = characters.get(i);

            Texture t = c.getTexture();

            // Name and cost share one line, separated by spaces.
            temp = c.getDisplayName() + "     " + c.getCost();

            layout = new GlyphLayout(font, temp);

            font.draw(batch, temp, Gdx.graphics.getWidth() / 2f - layout.width / 2, offY - priceNum - (i * totalH) - totalH + h + layout.height - (margin*i));
            batch.draw(t, Gdx.graphics.getWidth() / 2f - totalW / 2, (offY - priceNum - (i * totalH) - totalH) - (margin * (i+1)), h, h);
            if(c.getUnlocked() == false)
            {
                batch.draw(purchase, (Gdx.graphics.getWidth() / 2f - totalW / 2) + h+margin, (offY - priceNum - (i * totalH) - totalH) - (margin * (i+1)), w, h);
                btns.add(new Rectangle((Gdx.graphics.getWidth() / 2f - totalW / 2) + h + margin, (offY - priceNum - (i * totalH) - totalH) - (margin * (i + 1)), w, h));
            }
            else{
                batch.draw(owned, (Gdx.graphics.getWidth() / 2f - totalW / 2) + h+margin, (offY - priceNum - (i * totalH) - totalH) - (margin * (i+1)), w, h);
                // Owned characters get no hit box; null keeps btns aligned with characters.
                btns.add(null);
            }
        }
        // Scroll extent as on the character screen, plus the ad row offset.
        float height = (priceNum) + (Gdx.graphics.getHeight()) + (menuButton.getHeight()*scale) + (10*scale) + ((characters.size()-1)*(totalH)) + (totalH) + (characters.size()*margin);
        if(Gdx.input.justTouched()){
            if(rectMenu.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())) {
                pageTop = Gdx.graphics.getHeight();

                pm.savePrefs();

                gameState = STATE_MENU;
            }
            // watchRect is non-null only when a rewarded video had loaded at draw time.
            if(watchRect != null && watchRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())){
                // The outcome comes back through onRewardedEvent().
                adManager.showRewardedVideoAd();
            }
            for(int i = 0; i < characters.size(); i++) {
                Rectangle b = btns.get(i);

                GameCharacter c = characters.get(i);

                if(b != null && b.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())) {

                    if (!c.getUnlocked()) {
                        // A locked character opens the confirm prompt on the next frame.
                        toPurchase = c;
                        purchasePrompt = true;
                    }
                }
            }
        }
        else if(Gdx.input.isTouched()) {
            // Same drag clamping as the character selection screen.
            if(pageTop - Gdx.input.getDeltaY() < Gdx.graphics.getHeight()){
                pageTop = Gdx.graphics.getHeight();
            }
            else if (Math.round(height - Gdx.graphics.getHeight()) > Gdx.graphics.getHeight() &&
                    pageTop - Gdx.input.getDeltaY() > Math.round(height -
                    Gdx.graphics.getHeight())) {
                pageTop = Math.round(height - Gdx.graphics.getHeight());
            }
            else if (Math.round(height - Gdx.graphics.getHeight()) <= Gdx.graphics.getHeight() &&
                    pageTop - Gdx.input.getDeltaY() > Math.round(height -
                    Gdx.graphics.getHeight()))
            {
                pageTop = Gdx.graphics.getHeight();
            }
            else {
                pageTop -= Gdx.input.getDeltaY();
            }
        }
    }
    /**
     * Confirm screen for toPurchase, which render() checks is non-null before calling; it is fixed
     * at the top with no scrolling.
     */
    private void populatePurchasePrompt(){
        int offY = Math.round((Gdx.graphics.getHeight()) - (menuButton.getHeight() * scale) - (10 * scale));

        String temp = "Coins: " + pm.getCoins();
        GlyphLayout layout = new GlyphLayout(font, temp);
        font.draw(batch, temp, Gdx.graphics.getWidth() - layout.width - (50 * scale), offY + (10*scale) + layout.height);
        batch.draw(backButton, 10*scale, offY, menuButton.getWidth()*scale, menuButton.getHeight()*scale);
        Rectangle back = new Rectangle(10*scale, offY, backButton.getWidth()*scale, backButton.getHeight()*scale);

        // Affordability compares the coin count with getCoinCost(), while the price shown comes
        // from getCost().
        boolean canPurchase = pm.getCoins() > toPurchase.getCoinCost();

        float w = purchase.getWidth()*2*scale, h = purchase.getHeight()*2*scale;
        String price = "for " + toPurchase.getCost();

        price += canPurchase ? "?" : ".";

        // The question and the purchase button depend on affordability; without enough coins only
        // Back is offered.
        String question = canPurchase ? "Are you sure you\nwish to purchase:" : "You are unable to" +
                " purchase:";


        String name = toPurchase.getDisplayName();

        GlyphLayout questionLayout = new GlyphLayout(font, question),
                priceLayout = new GlyphLayout(font, price),
                nameLayout = new GlyphLayout(font, name);
        // Question, name, sprite and price are stacked around the sprite, which is centred on the
        // screen at its own pixel size.
        font.draw(batch, question, Gdx.graphics.getWidth() / 2f - questionLayout.width / 2, (Gdx.graphics.getHeight() / 2f) + (toPurchase.getTexture().getHeight()/2f) + nameLayout.height + questionLayout.height + (scale*60f));
        font.draw(batch, name, Gdx.graphics.getWidth() / 2f - nameLayout.width / 2, (Gdx.graphics.getHeight() / 2f) + (toPurchase.getTexture().getHeight()/2f) + nameLayout.height + (scale*40));
        batch.draw(toPurchase.getTexture(), Gdx.graphics.getWidth() / 2f - (toPurchase.getTexture().getWidth() / 2f), (Gdx.graphics.getHeight() / 2f) - (toPurchase.getTexture().getHeight()/2f));
        font.draw(batch, price, Gdx.graphics.getWidth() / 2f - priceLayout.width / 2, (Gdx.graphics.getHeight() / 2f) - (toPurchase.getTexture().getHeight()/2f) - (scale*20));

        Rectangle rectPurchase = null;

        if(canPurchase) {
            // The purchase button sits one button height above the bottom edge.
            batch.draw(purchase, (Gdx.graphics.getWidth() / 2f) - (w / 2), h, w, h);
            rectPurchase = new Rectangle((Gdx.graphics.getWidth() / 2f) - (w / 2), h, w, h);
        }

        if(Gdx.input.justTouched()){
            if(back.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())) {
                pageTop = Gdx.graphics.getHeight();
                toPurchase = null;
                purchasePrompt = false;
            }
            // rectPurchase stays null when the character can't be afforded, so no tap can buy it.
            if(rectPurchase != null && rectPurchase.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())){
                // Coins are taken, the character unlocked under its key and preferences saved
                // before the prompt closes back to the shop list.
                pm.setCoins(pm.getCoins() - toPurchase.getCoinCost());
                toPurchase.setUnlocked(toPurchase.getKey(), true);
                pm.savePrefs();

                pageTop = Gdx.graphics.getHeight();
                toPurchase = null;
                purchasePrompt = false;
            }
        }
    }

    /**
     * Reward screen: on the first frame after onRewardedEvent() it rolls and grants coins once,
     * then shows the amount until Back or OK returns to the shop list.
     */
    private void populateRewardWindow(){
        int offY = Math.round(Gdx.graphics.getHeight() - (menuButton.getHeight() * scale) - (10 * scale));
        if(!rewardApplied)
        {
            // 20 to 50 coins before doubling; a roll of 0.5 gives 35.
            float reward = randomGenerator.nextFloat() * 30 + 20;

            // small chance of doubling the reward
            if(randomGenerator.nextFloat() < 0.05){
                // About one reward in twenty is doubled, giving 40 to 100.
                reward *= 2;
            }

            // Math.round on a float returns an int, widened to the long field.
            coinReward = Math.round(reward);

            pm.addCoins(coinReward);
            pm.savePrefs();
        }

        // Set even when nothing was granted this frame, so later frames only redraw.
        rewardApplied = true;

        String tmp = "Coins: " + pm.getCoins();
        GlyphLayout layout = new GlyphLayout(font, tmp);
        font.draw(batch, tmp, Gdx.graphics.getWidth() - layout.width - (50 * scale), offY + (10*scale) + layout.height);

        batch.draw(backButton, 10*scale, offY, backButton.getWidth()*scale, backButton.getHeight()*scale);
        Rectangle back = new Rectangle(10*scale, offY, backButton.getWidth()*scale, backButton.getHeight()*scale);

        tmp = "You got " + coinReward + " coins!";

        layout = new GlyphLayout(font, tmp);

        // Sizes on this screen use raw texture pixels doubled, not scale.
        font.draw(batch, tmp, Gdx.graphics.getWidth() / 2f - layout.width / 2, Gdx.graphics.getHeight() / 2f + coinBag.getHeight() *2);

        batch.draw(coinBag, Gdx.graphics.getWidth() / 2f - coinBag.getWidth(), Gdx.graphics.getHeight() / 2f - coinBag.getHeight(),
                coinBag.getWidth()*2, coinBag.getHeight()*2);
        batch.draw(ok,  Gdx.graphics.getWidth() / 2f - ok.getWidth(), Gdx.graphics.getHeight() / 2f - (ok.getHeight() * 2)- (coinBag.getHeight() *
                2), ok.getWidth() * 2, ok.getHeight() * 2);

        Rectangle okRect = new Rectangle(Gdx.graphics.getWidth() / 2f - ok.getWidth(),
                Gdx.graphics.getHeight() / 2f - (ok.getHeight() * 2)- (coinBag.getHeight() * 2),
                ok.getWidth() * 2, ok.getHeight() * 2);

        // Back and OK both clear rewardEarned, so the next frame shows the shop list.
        if(Gdx.input.justTouched()){
            if(back.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())) {
                pageTop = Gdx.graphics.getHeight();
                rewardEarned = false;
            }

            if(okRect.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())){
                rewardEarned = false;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the game's
     * characters.
     */
    List<GameCharacter> getGameCharacters(){
        return characters;
    }

    /**
     * Lets outside code persist preferences.
     */
    void updatePM(){
        pm.savePrefs();
    }

    /**
     * Store callback: only the coin pack identifier adds 500 coins and saves; any other identifier
     * is ignored.
     */
    void updateCoins(String sku){
        switch(sku){
            case "purchase_coins":
                pm.addCoins(500L);
                pm.savePrefs();
                break;
            default:
                break;
        }
    }

    /**
     * Store callback: the no-ads identifier passes the boolean argument to setShowAds() and saves;
     * the banner logic in render() follows that flag on the next frame.
     */
    void updateAds(String sku, boolean b){
        switch(sku){
            case "purchase_no_ads":
                pm.setShowAds(b);
                pm.savePrefs();
            default:
                break;
        }
    }

    /**
     * Touch and mouse events are not handled here; render() polls Gdx.input instead, and returning
     * false leaves them unconsumed.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    /**
     * Back key navigation: playing, settings and shop go to the menu, character selection goes
     * back to settings, and the menu or death screen exits the app. The key arrives here because
     * create() catches it.
     */
    @Override
    public boolean keyDown(int keycode)
    {
        // Android back button
        System.out.println("Keycode : " + keycode + ", back: " + Input.Keys.BACK);
        if (keycode == Input.Keys.BACK)
        {
            switch(gameState)
            {
                case STATE_PLAYING:
                case STATE_SETTINGS:
                case STATE_SHOP:
                    gameState = STATE_MENU;
                    return true;
                case STATE_CHARACTER_SELECTION:
                    gameState = STATE_SETTINGS;
                    return true;
                default:
                    Gdx.app.exit();
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char charX)
    {
        return false;
    }

    /**
     * Nothing to do when the video closes; any reward arrives through onRewardedEvent().
     */
    @Override
    public void onRewardedVideoAdClosedEvent() {

    }

    /**
     * Marks a reward as due; populateRewardWindow() grants and shows it the next time the shop
     * screen renders.
     */
    @Override
    public void onRewardedEvent(String rewardString, int reward) {
        rewardEarned = true;
        rewardApplied = false;
    }

    /**
     * Readiness is polled each shop frame through hasRewardedVideoAdLoaded(), so this event needs
     * no handling.
     */
    @Override
    public void onRewardedVideoAdLoadedEvent()
    {

    }
}
