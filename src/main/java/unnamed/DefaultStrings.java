/*
 * Fills the text fields that DefaultStrings inherits from Strings with fixed display strings,
 * mostly English plus a Vietnamese block near the end, so other code can read labels, prompts,
 * format patterns and option lists from one place. All the work happens in the single static
 * method loadStrings, which takes no arguments, returns nothing and only assigns values, top to
 * bottom. Until it runs, those fields keep whatever Strings itself gives them, so it has to be
 * called before any of them are read. Where a field is assigned twice, the assignment further down
 * is the one that remains once the method returns.
 */
package unnamed;

/**
 * Declared final, so no class can extend it. It declares no fields of its own and writes only to
 * names it inherits.
 */
public final class DefaultStrings extends Strings {

    /**
     * A static method can assign these unqualified names only if they are static fields, so every
     * reader shares one set of texts. A second call rewrites each field with the same literal
     * values. Array fields receive newly created arrays on every call, so a reference taken before
     * a repeat call still points at the old array. No line here checks input or throws.
     */
    public static void loadStrings() {

        quitMasterDisciple = "Quit Master and Disciple";
        quitMd = "Quit MD";

        mdPoint = "MD point";
        // The leading space lets the text be appended straight after a name: "X" +
        // wantDiscipleSuffix gives "X want to be your disciple.".
        wantDiscipleSuffix = " want to be your disciple.";
        getMaster = "Get Master";

        player = "Player";
        // Labels ending in ": ", such as titleLabel, mdLevelLabel and personalMdPointLabel, carry
        // their own colon and trailing space, so a value appended directly reads "MD Level: 5".
        titleLabel = "Title: ";
        master = "Master";
        disciple = "Disciple";
        mdLevelLabel = "MD Level: ";
        personalMdPointLabel = "Personal MD point: ";
        accumulation = "Accumulation";
        upgradeFashion = "Upgrade fashion";
        journeyBadge = "JOURNEY BADGE";

        point = "point";

        rubiesMilestones = "RUBIES Milestones";

        donation = "Donation";
        pickUpCake = "Pick up cake";
        betHistory = "Bet History";

        bet = "Bet";
        allIn = "All in";
        over = "Over";
        under = "Under";
        // betLabel and predictionLabel end in a colon with no trailing space, unlike titleLabel
        // above, so a value placed after them needs its own separator.
        betLabel = "Bet:";
        totalLabel = "Total";
        predictionLabel = "Prediction:";

        // Both texts are display only, and nothing in this class checks an amount. Under the rule
        // the hint states, 25000 passes because 25000 / 1000 = 25 leaves no remainder, while 25500
        // leaves 500 and does not.
        amountRange = "Amount (1000 - 500.000)";
        amountHint = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";

        explosiveHint = "explosive to boost Devil fruit power";

        skill = "skill";
        avatar = "avatar";
        comingSoon = "Coming soon";

        //Auction
        itemUpper = "ITEM";
        // The auction texts come in pairs with equal values: auction and auctionTitle, and
        // highestBid and highestBidTitle. Each is a separate field, so changing one leaves its
        // twin as it was.
        auction = "Auction";
        highestBid = "Highest bid";
        timeRemains = "Time remains";
        item = "Item";
        auctionTitle = "Auction";
        highestBidTitle = "Highest bid";
        time = "Time";


        topUpMilestones = "TOP UP MILESTONES";
        // bonusGiftPrefix ends in " - ", so appending a gift name gives "Bonus Gift - X".
        // bonusGift holds the same words without the dash.
        bonusGiftPrefix = "Bonus Gift - ";
        bonusGift = "Bonus Gift";
        giftChest = "Gift Chest";
        extol = "Extol";
        by = "by";

        mostWanted = "Most Wanted";
        wantedSent = "The Wanted sent";

        firstPage = "You are on the first page.";
        lastPage = "You are on the last page.";

        sent = "Sent";
        received = "Received";
        reward = "Reward";
        emptyList = "Empty list";

        account = "Account";
        password = "Password";
        delete = "Delete";

        chat = "Chat";
        dialogMessage = "Press * or touch the chat button to talk with other players.";
        close = "Close";

        login = "Login";
        back = "Back";

        retry = "Retry";
        exit = "Exit";
        connectionFail = "Connection fail. Please try again.";
        next = "Next";
        // level holds the short form "Lv" and is independent of levelLabel ("Level") further down.
        // Editing one does not change the other.
        level = "Lv";
        revive = "Revive";
        backToVillage = "Back to Village";
        // Both prompts are complete questions ending in "?". By contrast, groupInvitePrompt below
        // starts with a space and reads as a sentence only after a name.
        reviveByPrompt = "Do you want to revive by?";
        backToVillagePrompt = "Do you want to go back to the village to revive?";
        receiveXp = "Receive XP";

        create = "Create";
        select = "Select";
        download = "Download";

        menu = "Menu";
        inventory = "Inventory";
        use = "Use";
        wearFlag = "Wear flag";
        pk = "PK";
        information = "Information";
        removeFlag = "Remove flag";
        turnOffPkMode = "Turn off PK Mode";
        shortKey = "Short key";
        // keys keeps a trailing space, so text appended after it is already separated: "Keys " +
        // "Q" gives "Keys Q".
        keys = "Keys ";
        addPoint = "Add Point";
        informationTitle = "Information";

        priceLabel = "Price:";
        addPointHint = "Enter how many points you want to add.";
        addPointTitle = "Add Point";

        potentialPoints = "Potential Points";
        skillTitle = "Skill";
        addOnePointPrompt = "Do you want to add 1 point here.";
        skillMaxLevel = "This skill reached max level";
        buy = "Buy";
        buyCountPrompt = "How many items you want to buy?";
        pleaseWait = "Please wait.";
        sell = "Sell";
        throwAway = "Throw away";
        // sellFormat has four %s placeholders and throwFormat has two. String.format fills them
        // left to right, so String.format(throwFormat, "3", "Potion") yields "Do you want to throw
        // 3 Potion away?". Passing fewer arguments than placeholders makes String.format throw
        // MissingFormatArgumentException, and extra arguments are ignored. The \n in sellFormat
        // starts the price on its own line.
        sellFormat = "Do you want to sell %s %s with Price:\n %s %s?";
        throwFormat = "Do you want to throw %s %s away?";

        quest = "Quest";
        // These suffixes start with a space and sit in parentheses, as repeatSuffix does further
        // down, so "Find boat" + mainSuffix becomes "Find boat (main)".
        mainSuffix = " (main)";
        subSuffix = " (sub)";

        equipment = "Equipment";
        receive = "Receive";
        returnQuest = "Return";
        talk = "Talk";
        collect = "Collect";
        kill = "Kill";

        cancel = "Cancel";
        show = "Show";
        groupInformation = "Group Information";
        questItem = "Quest Item";
        selfName = "Quest Master";
        group = "Group";
        // The prompt starts with a space and has no subject: "X" + groupInvitePrompt gives "X
        // invite you to group?".
        groupInvitePrompt = " invite you to group?";
        accept = "Accept";

        inviteParty = "Invite Party";
        leave = "Leave";
        kickFromGroup = "Kick from group";
        addFriend = "Add friend";

        // menuTitle and talkTitle repeat the values of menu and talk above. informationTitle,
        // skillTitle, questTitle, crewTitle, cancelTitle, cancelButton and others do the same.
        // These are all distinct fields, so editing one copy leaves the rest untouched.
        menuTitle = "Menu";
        talkTitle = "Talk";
        crew = "Crew";
        captain = "Captain";
        messages = "Messages";
        announcement = "Announcement";
        thisTab = "this tab";

        change = "Change";

        equipmentNotFound = "Equipment not found";
        register = "Register";
        sendLabel = "Send";
        nameAndPasswordRequired = "Name and password is required";
        characterNameRequired = "Character name is required";
        done = "Done";

//Setting
        setting = "Setting";
        saveLabel = "Save";
        priority = "Priority";
        damage = "Damage";
        mpCost = "MP Cost";
        numberOfTargets = "Number of targets";
        multiTargetRange = "Multi Target Range";
        coolDown = "Cool down";
        skillLabel = "Skill";
        autoHeal = "Auto Heal";
        autoAttack = "Auto attack";
        // on and off keep a trailing space ("On " and "Off "), so "On " + "Sound" gives "On Sound"
        // without an added separator.
        on = "On ";
        off = "Off ";

//Friend 
        makeFriendPrompt = "want to make friend with you";
        // Unlike groupInvitePrompt, this prompt has no leading space, so any text joined in front
        // of it must bring its own separator.
        friendsListEmpty = "Friends list is empty";
        friendsList = "Friends list";
        blackList = "Black List";
        update = "Update";
        nextPage = "Next page";
        previousPage = "Previous page";
        deleteFriend = "Delete friend";

        events = "Events";
        makeFriendInvitation = "Make friend invitation";
        inviteToGroup = "Invite to Group";
        view = "View";
        keysTouch = "Keys Touch";
        touchScreen = "Touch screen";
        get = "Get";
        put = "Put";
        checkingGameData = "Checking Game Data. Please wait.";
        notEnoughEnergy = "Not enough energy";
        inventoryFull = "Inventory full";
        autoCollectItems = "auto collect items";
        processing = "Processing";
        // doneLower holds "Done", the same text as done above, and the two fields are assigned
        // independently.
        doneLower = "Done";

        receiveLabel = "Receive:";
        returnQuestLabel = "Return quest: ";
        acceptChallengeRequest = "Accept challenge request";
        challenge = "Challenge";
        // The first %s takes the inviter and the second the bet: String.format(challengeFormat,
        // "X", "5000") produces "X want to invite you to a fighting match 1vs1. Bet money 5000.".
        challengeFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
        function = "Function";
        learn = "Learn";
        stick = "stick";
        in = "in";
        //Error

        cannotConnect = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
        downloadFail = "Downloading data fail. Please try again";
        area = "Area";
        beri = "Beri";
        ruby = "Ruby";
        emailOrPhone = "Email or phone number";
        passwordLabel = "Password";
        characterName = "Character Name";
        receiveColon = "Receive:";
        repeatSuffix = " (repeat)";

        newQuest = "New Quest";
        // One placeholder: String.format(newQuestFormat, "X") gives "Let's come and see X for a
        // new quest.".
        newQuestFormat = "Let's come and see %s for a new quest.";
        questTitle = "Quest";
        teleport = "Teleport";

        // sellPrompt ends in a space with no question mark, so it expects more text after it.
        // buyPrompt, doYouWantTo, selectFlagPrompt, potentialPointAddPrompt, takeOutPrompt and
        // putInPrompt further down are built the same way.
        sellPrompt = "Do you want to sell ";
        white = "White";
        noWhiteItem = "You don't have any white item in your inventory";
        whiteAndGreen = "White and Green";
        noWhiteAndGreen = "You don't have any white and green items in your inventory";
        sellMany = "Sell many";
        items = "items";

        logOutTraining = "Do you want to log out? Your character will be in traning mode";
        logOutPrompt = "Do you want to log out?";
        deleteAccountPrompt = "Do you want to delete your account?";
        // day, hour and minute are single words with no spaces, and deletedAfter and lockedAfter
        // end without a trailing space. Any number and unit joined to them needs separators
        // supplied around it.
        day = "day";
        hour = "hour";
        minute = "minute";
        deletedAfter = "your characted will be deleted after";
        lockedAfter = "your character is locked, will be openned after";
        deleteCharacter = "Delete character";
        downloading = "Downloading ";
        loadingData = "Loading data.";
        logOut = "Log out";
        supporterIntro = "I am your supporter";

        position = "Position ";
        free = "Free";
        screen = "Screen";
        startGame = "Start Game";
        selectSupporter = "Select Supporter";
        potential = "Potential";
        outOfPotential = "You are out of Potential Points?";
        loggingIn = "Logging in. Please wait.";
        worldChannel = "World Channel";
        content = "Content";
        upgrade = "Upgrade";
        material = "material";
        getLabel = "Get";
        putLabel = "Put";
        enhance = "Enhance";
        splitItem = "Split Item";
        destroy = "Destroy";
        combineMaterials = "Combine Materials";
        combine = "Combine";
        combineNumberPrompt = "Enter the number that you want to combine";

        switchToVirtualKeys = "Switch to virtual keys Mode";
        switchToTouchMode = "Switch to Touch Mode";
        pkModeOff = "PK mode is off";
        pkModeOn = "PK mode is turned On";
        trade = "Trade";
        lock = "Lock";
        enterMoney = "Enter money";
        confirm = "Confirm";
        enterMoneyToTrade = "Enter money that you want to trade";
        tradeInvitation = "Trade Invitation";
        wantsTradeInvite = "want to invite you to have a trade";
        enterItemCountToTrade = "Enter number of items that you want to trade";

        transporterIntro = "I am a trasporter";
        transport = "Transport";
        exchange = "Exchange";
        personal = "Personal";
        xpLabel = "Xp: ";
        pickUpFriend = "Pick up a friend";
        guideIntro = "I will guide you. Let's go";
        all = "All";
        chest = "Chest";
        automaticallyPut = "Automatically Put";
        automaticallyPutPrompt = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
        cannotChangeStatus = "Cannot change status when spawned";
        amount = "Amount";
        isFullSuffix = " is full";
        oceanOnly = "This skill can only be used on ocean";
        fullHp = "You are full of HP";
        fullMp = "You are full of MP";
        lowSetting = "low setting";
        completeSkillSeries = "Complete the series of Skill to wake up the character";
        activeSkill = "Active skill";
        seaSkill = "Sea skill";
        jobSkill = "Job skill";
        buffSkill = "Buff Skill";
        passiveSkill = "Passive skill";
        devilSkill = "Devil Skill";
        hakiSkill = "Haki Skill";

        activeDevilSkill = "Active Devil Skill";
        passiveDevilSkill = "Passive Devil Skill";
        buffDevilSkill = "Buff Devil Skill";
        activeHakiSkill = "Active Haki Skill";
        passiveHakiSkill = "Passive Haki Skill";
        buffHakiSkill = "Buff Haki Skill";
        newGame = "New Game";
        loginTitle = "Login";
        registerSuccess = "Register successfully";
        guide = "Guide";
        skip = "Skip";
        pirate = "Pirate";
        goodLuck = "Good luck have fun";
        owned = "owned";
        cancelTitle = "Cancel";
        equipped = "Equipped";
        itemsLower = "items";
        potentialPointAddPrompt = "How many potential point do you want to add to ";
        extend = "Extend";
        takeAllMaterialOut = "Take all material out";
        takeOutPrompt = "How many do you want to take out ";
        inputAmount = "Input amount";
        putInPrompt = "How many do you want to put in ";
        search = "Search";
        ready = "Ready";
        cancelButton = "Cancel";
        welcomeToArena = "Welcome to PvP Arena";
        findingOpponent = "Finding opponent";
        // readyCountdown and readyRemaining embed \n, so "Remaining time is:" starts a new line.
        // Both end in a colon with no space before an appended time.
        readyCountdown = "30s to be ready.\nRemaining time is:";
        givingUpSearch = "You are just giving up finding opponent";
        pvpPointsLabel = "PvP Points: ";
        winLoseLabel = "Win/Lose: ";
        waitForOpponent = "Wait for opponent ready";
        readyRemaining = "READY. \nRemaining time is:";
        joiningMatch = "Joining match";
        putUpgradeItemIn = "Please put the item that you want to upgrade in";
        buyPrompt = "Do you want to buy ";
        fightLabel = "Fight: ";
        supportLabel = "Support: ";
        buffNotLearned = "Buff skill is not learned yet";
        teamInternalPoints = "Team Internal Points";
        levelUpSuffix = " Level Up";
        support = "Support";
        mainPage = "Main page";
        forum = "Forum";
        changePassword = "Change Password";
        forgotPassword = "Forgot Password";
        wantsToJoinParty = " want to join your party";
        joinGroup = "Join Group";
        adminTest = "Admin Test";
        enhanceTitle = "Enhance";
        punchSocket = "Punch a socket";
        itemNotFound = "Item not found.";
        putStoneToEnhance = "Please put in the stone that you want to enhance.";
        enhanceItem = "Enhance Item";
        itemSocketing = "Item socketing";
        separateStone = "Separate Stone";
        takeStone = "Take Stone";
        combineStone = "Combine Stone";
        openNext = "Open Next";
        combineTitle = "Combine";
        continueLabel = "Continue";
        topUp = "Top up";
        processingPleaseWait = "Processing. Please wait";
        exitToLoginPrompt = "Exit to login screen?";
        locked = "Locked";
        inputTheAmount = "Input the amount";
        keepCombining = "Keep Combining";
        sound = "Sound";
        themeSong = "Theme song";
        effect = "Effect";
        remove = "Remove";
        list = "List";
        autoReviveUsed = "Auto revive is used";
        autoReviveOn = "Auto revive is ON";
        autoUseReviveItem = "Auto use revive item";
        redLinePassFailed = "RedLine pass failed";
        redLinePassed = "RedLine passed";
        start = "Start";
        selectFlag = "Select flag";
        clearRam = "Clear RAM";
        ramErased = "RAM erased. Please restart game";
        cannotConnectTouch = "Cannot connect. Touch screen again to reconnect";
        crewTitle = "Crew";
        brother = "Brother";
        // minutesAgo and hoursSuffix begin with a space. Because int + String concatenates, 5 +
        // minutesAgo gives "5 minute(s) ago". daysAgo further down has no leading space, so a
        // number placed before it needs one added.
        minutesAgo = " minute(s) ago";
        hoursSuffix = " hour(s)";
        captainTitle = "Captain";
        officer = "Officer";
        navigator = "Navigator";
        pirateTitle = "Pirate";
        sendGift = "Send Gift";
        questLabel = "Quest";
        levelLabel = "Level";
        kick = "Kick";
        sendGiftTitle = "Send Gift";
        promote = "Promote";
        doYouWantTo = "Do you want to ";
        leaveCrewPrompt = "Leave the Crew?";
        leaveCrew = "Leave";
        indexLabel = "Index";
        enterNewAnnouncement = "Enter new announcement";
        crewAnnouncement = "Crew Annoucement";
        decline = "Decline";
        requestJoinCrewSuffix = " send a request to join your Crew?";
        donate = "Donate";
        selectFlagPrompt = "Do you want to select ";
        // Used around a flag name, "Do you want to select " + "X" + asCrewFlagSuffix gives "Do you
        // want to select X as your Crew 's flag?", since selectFlagPrompt ends in a space and this
        // suffix begins with one.
        asCrewFlagSuffix = " as your Crew 's flag?";

        inviteToCrew = "Invite to Crew";
        sendRequestToCrew = "Send Request to Crew";
        clanInvitation = "Clan invitation";
        wantsCrewInvite = " want to invite you to the Crew.";

        ok = "Ok";
        equip = "Equip";
        progressLabel = "Progress:";
        transform = "Transform";
        rateLabel = "Rate: ";
        // The prompt ends with "is " so a fee can be appended directly after it.
        moveEnhancePointsPrompt = "Do you want to move enhance points from 2 items with the fee is ";
        needAutoAttackFirst = "Need to setup auto attack first";
        crewSuffix = " (Crew)";
        upgradeLower = "upgrade";
        daysAgo = "day(s) ago";
        oneWeekAgo = "1 week ago";
        you = "You";
        crewInventory = "Crew Inventory";
        reset = "Reset";
        resetTimesLabel = "Reset times: ";
        notification = "Notification";
        haHa = "Ha ha";
        under18Limit = "Player under 18yo is under 180min/day limit";
        receiveGift = "Receive Gift";
        receivedGift = "Received Gift";
        lastRecord = "Last Record";
        notForSale = "Not for sale";
        showName = "show name";

        noData = "No data";
        pageLabel = "Page ";
        waitingRoomPeople = " people in the waiting room.";
        showHat = "Show hat";
        fashionWeapon = "Fashion weapon";

        pageTitle = "Page";
        getButton = "Get";
        stopSelling = "Stop selling";
        cannotExchange = "Only equipment can be exchanged.";
        weaponHat = "Weapon - Hat";
        clothes = "Clothes";
        jewelry = "Jewelry ";

        upgradeDevil = "Upgrade Devil";
        upgradeSkill = "Upgrade Skill";
        shop = "Shop";
        currently = "Currently";
        dungeon = "Dungeon";
        max = "Max";
        maxLevel = "Max level";
        devilLevelLabel = "Devil level: ";
        decorate = "Decorate";
        exchangeGift = "Exchange gift";
        checkServer = "Check server";
        gift = "Gift";

        healthLimitPrompt = "For good health, please limit playing no more than 180 minutes a day.";
        youPassed = "You Passed";
        youFailed = "You failed";
        clickSearchWhenReady = "Click search when you are ready";
        searchingForOpponent = "Searching for opponent";
        currentlyInMatch = "Currently in match";
        open = "Open";
        questButton = "Quest";

        wanted = "WANTED";
        noEventMonsterNear = "No event monster near you. Put ball in skill bar to throw.";
        levelTooLow = "1 Your level is too low for this quest. Comeback when reach level ";
        background = "Background";
        quickChat = "Quick chat";
        sv = "Sv";
        changeEquipment = "Change equipment";
        selectEquipmentPrompt = "Please select your equipment to continue.";
        changeSuccessful = " Change successful.";
        setUpSuccessful = " Set up successful.";
        chooseQuickly = "Choose quickly";
        ingredient = "Ingredient";
        mosaicStone = "Mosaic stone";
        both = "Both";
        takeAllMosaicStones = "Take all mosaic stones";
        putAllIngredients = "Put all ingredients into chest";
        putAllMosaicStones = "Put all mosaic stones into chest";
        system = "System";
        // The trailing ": " leaves one space before an appended time.
        disconnectedRelog = "You were disconnected from the server and auto re-logged in at: ";
        activityLabel = "Activity: ";
        masterTitle = "Master";

        fanpage = "Fanpage";
        perfect = "Perfect";

        perfectShop = "Perfect Shop";
        seastoneNotPut = "You have not put seastone in yet";
        createPrefix = "Create ";
        activate = "Activate";
        activateHideLine = "Activate hide line";
        treasure = "Treasure";
        gruuu = "Gruuu..u ..u ...";
        woof = "woof woof woof";

        startTitle = "Start";
        increasePowerBoostPoints = "Increase Power Boost Points";
        decreasePbLabel = "Decrease PB: ";
        friendlyMatch = "Friendly match";
        superRank = "Super Rank";
        // Two placeholders, inviter then amount: String.format(pvpChallengeFormat, "X", "10")
        // gives "X challenge you a PvP match. Loser will lost 10 ruby.".
        pvpChallengeFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
        superStone = "Super stone";

        superStoneTitle = "Super stone";
        materialStone = "Material stone";
        crewChallenge = "Crew challenge";

        crewChallengeTitle = "Crew Challenge";
        participants = "Participants";
        arrange = "Arrange";
        positionTitle = "Position ";
        superStoneRequired = "Must have super stone and inlay stone to complete.";

        // The leading space means the crew or player name goes in front of this text.
        crewChallengePrompt = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
        combineButton = "Combine";
        combineEquipment = "Combine Equipment";

        showBuffSkill = "Show Buff Skill";

        phoneBunnyEars = "Phone Bunny Ears";

        comingSoonTitle = "Coming soon";

        // levelReduceLabel through sellBeriPrompt are assigned again a few lines below, and those
        // later lines run after these. The values left in the fields are therefore the later ones,
        // which differ here for indexHeader ("--- Index " instead of "--- Index ---") and
        // sellBeriPrompt (which asks for million Beri). upgradeDial is assigned only in this
        // block.
        levelReduceLabel = "Level reduce: ";
        superUpgrade = "Super Upgrade";
        upgradeDial = "Upgrade DIAL";
        upgradePlus = "Upgrade +";
        indexHeader = "--- Index ---";
        informationHeader = "--- Information ---";
        inlayStoneHeader = "--- Inlay Stone ---";
        fullSetHeader = "--- Full set ---";

        materialLabel = "Material";
        itemLabel = "Item";
        sellBeri = "Sell Beri";
        sellBeriPrompt = "How many beri do you want to sell?";

        // These lines overwrite the matching assignments just above. Editing only the earlier
        // lines changes nothing a reader of these fields will see.
        levelReduceLabel = "Level reduce: ";
        superUpgrade = "Super Upgrade";
        upgradePlus = "Upgrade +";

        indexHeader = "--- Index ";
        informationHeader = "--- Information ---";
        inlayStoneHeader = "--- Inlay Stone ---";
        fullSetHeader = "--- Full set ---";

        materialLabel = "Material";
        itemLabel = "Item";
        sellBeri = "Sell Beri";
        sellBeriPrompt = "How many million Beri do you want to sell?";

        plus = "Plus ";
        compareItemIndex = "Compare the item index to currently equipped item at same level.";

        clear = "Clear";

        receiveItemsToResell = "Receive items and materials to resell.";
        blockRequests = "Block requests";

        blockingMessages = "You are currently blocking messages from strangers.";
        // The first %s takes the thing offered and the second its source:
        // String.format(wantFromPrompt, "Potion", "X") gives "Do you want Potion from X?".
        wantFromPrompt = "Do you want %s from %s?";
        notChosenYet = "You have not chosen yet.";
        levelSpaced = " Level ";

        superBoss = "Super Boss";
        giveRuby = "Give Ruby";

        // From here most fields hold arrays, where position carries the meaning. Code that reads
        // an entry by index gets whatever sits at that position, so inserting or reordering
        // entries shifts every later index. tagNames has 11 entries, indices 0 to 10.
        tagNames = new String[]{"PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow", "Purple", "Orange", "Pink"};

        ///Short key setting///
        hotkeys = new String[]{"Q", "W", "E", "R", "T"};

        // statNames has five entries, the same count as hotkeys above. classNames has six with
        // "All" at index 0, so the named classes occupy indices 1 to 5.
        statNames = new String[]{"Strength", "Defense", "Vitality", "Intelligence", "Agility"};
        classNames = new String[]{"All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"};

        String[][] characterStyles = new String[][]{new String[0], {"Luffy 1", "Luffy 2"}, {"Zoro 1", "Zoro 2"}, {"Sanji 1", "Sanji 2"},
        {"Nami 1", "Nami 2"}, {"Ussop 1", "Usoop 2"}};
        String[] styleNames = {"Style 1", "Style 2"};
        // Six short labels. Index 4, "Cri.D", contains a dot, so any code splitting on dots would
        // cut it in two.
        statAbbreviations = new String[]{"Att", "Magic", "Def", "Cri", "Cri.D", "Eva"};

        // skillTypeNames begins with "Empty" at index 0, as statusEffectNames below does. In
        // statusEffectNames, index 1 is "Stun" and index 10 is "Poison", the last of 11 entries.
        skillTypeNames = new String[]{"Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"};
        // targetTypes has four entries (0 to 3) and itemTypes three (0 to 2).
        targetTypes = new String[]{"all", "Personal", "allies", "enemies"};
        itemTypes = new String[]{"Item", "Potion", "Gold"};
        statusEffectNames = new String[]{"Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked", "Burn", "Tangle", "Draining", "Poison"};

        // classDescriptions lines up with classNames: both have six entries, and index 0 is the
        // non-class slot ("All" there, an empty string here). So classNames[2], "Swordman", pairs
        // with the swordman description at index 2.
        classDescriptions = new String[]{"", "Fighter have limitless strength and let their hands do the talking!",
            "A true swordman not only uses a sword but must learn everything about it",
            "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
            "Navigators lead the ship in the right way and can also control the weather",
            "Shooter are heroes of the sea. This gun is my pride"};

        // Five enhancement texts. Indices 2 and 4 state rate increases of 50% and 100%, and index
        // 2 keeps a trailing space.
        enhanceTexts = new String[]{"Enhance Material", "Raw material", "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"};
        // Eight crew labels. The first seven end in ": " ready for a value, and the last,
        // "Announcement", has no colon.
        crewInfoLabels = new String[]{"Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ", "Ruby: ", "Announcement"};
        // menuLabels has 16 entries, indices 0 to 15. "PK" appears at both 3 and 4, so only the
        // position, not the text, tells those two apart.
        menuLabels = new String[]{"List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat", "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D", "Pet"};
        String[] rankNames = {"Captain", "Officer", "Navigator"};


        // tutorialTexts holds 45 entries. The trailing markers count from 1, so //2 marks index 1
        // and //45 marks index 44. Unmarked entries still take a position: index 26 is the " can
        // replace a item" line. Many come in pairs, a key-press wording followed by a touch
        // wording, such as indices 4 and 5.
        tutorialTexts = new String[]{"Welcome to The Pirate War.\n Learn tips and secrets at forum game.example ",
            "Please click GUIDE to open new player tutorial or SKIP to move on.", //2
            "This shows your HEALTH, ENERGY, LEVEL", //3
            "Your skills are here to use", //4
            "Press key to use ", //5
            "Touch to use ", //6
            "Press arrow 2,4,6,8 to move", //7
            "Touch to move here", //8
            "If you want to go somewhere, just touch there", //9
            "Press left key to change focus", //10
            "Touch here to change focus", //11
            "Touch to interact with NPC or fight with enemy", //12
            "Press * for chatting", //13
            "Touch here for chatting", //14
            "1 new message, press # to view the sender", //15
            "1 new message, touch here to view the sender", //16
            "This will show your quest", //17
            "You have 2 skill bar, press 0 to switch between them ",//18
            "You have 2 skill bar, touch here to switch between them",//19
            "Focus to item to pick it up ",//20
            "Touch on the item to pick it up ",//21
            "Picked up items will be stored in the inventory. Click the left key to open your inventory",//22
            "Picked up items will be stored in the inventory. Touch here to open your inventory",//23
            "This is your inventory. Choose it and use if you want",//24
            "Item that has amount can be assigned to skill slot for quick use ", //25
            "Next is Equipment Tab. This show what you are wearing", //26
            " can replace a item by selecting on it",
            "Now run to the right and see the head of village", //28
            "NPC with ! sign above will have some quests for you. Come to see them", //29
            "Open inventory to see your new quest", 
            "This is the place where showing all information about your quests", 
            "Now go and finish your quest",
            "You level is up and your strength is increased. Open your inventory to take a look at your strength detail", //33
            "This part will show everything about your skills", //34
            "Active Skills can be assigned to skill bar for quick use", //35
            "Go outside and check our skills", //36
            "This part will show your detail and your potential points detail",//37
            "The left bar is showing all information about you", //38
            "The right bar is showing all detail about potential points",//39
            "You had quite a lot of potential points. Let's add it ", //40
            "Menu Setting have other functions.",//41
            "Touch here to use other functions", //42
            "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ", //43
            "You can use enhance Item Function now. Let's see NPC Johny to take a look.", //44
            "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look." //45
        };
        // The array is jagged: rows 0 and 1 have four choices and row 2 has two.
        // pickFilterOptions[0][3] is "No item", but pickFilterOptions[2][3] throws
        // ArrayIndexOutOfBoundsException. Each row ends with the choice that turns collecting off.
        pickFilterOptions = new String[][]{{"Pick all items", "Only purple items and above", "Only orange items and above", "No item"},
        {"Pick all potions", "Only healing potions", "Only nang_luong potions", "No potion"},
        {"Collect all beri", "Don't collect beri"}};

        // The first two potion options end in a space before an appended threshold: "Use when HP
        // below " + 30 gives "Use when HP below 30". In skillUseOptions, indices 1, 3 and 4 end in
        // a space for a skill name.
        autoPotionOptions = new String[]{"Use when HP below ", "Use when MP below ", "Use smaller potion first", "Use bigger potion first"};
        autoSkillOptions = new String[]{"All Skills", "Only Basic Skills", "Turn off automatically"};
        skillUseOptions = new String[]{"Use all skills", "Use only skill ", "Turn off automatically fight", "Don't use skill ", "Use skill automatically "};

        // Entries alternate between a short key at an even index and its display text at the next
        // odd index. The 16 entries form 8 pairs, such as index 0 "bg" with index 1 "Background",
        // and index 8 "map" with index 9 "Map".
        imageLabels = new String[]{"bg", "Background", "big", "Character", "eff", "Effect", "interface", "Interface", "map", "Map",
        "mfont", "Font", "point", "Touchscreen", "hinhkhonglo", "Giant"};

        pinLabels = new String[]{"Serial No.", "PIN"};
        // idFieldLabels and idFieldSamples each hold seven entries in the same order, so the
        // sample at an index illustrates the label at that index: index 5 "Issued place" pairs
        // with "Manila". The date labels name their format, day.month.year.
        idFieldLabels = new String[]{"Fullname", "Birth (day.month.year)", "Address", "Personal ID",
            "Issued date(day.month.year)", "Issued place", "Phone/Email"};
        idFieldSamples = new String[]{"Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024", "10.10.2010", "Manila", "0909123456"};
        String[] loginHints = {"email/phone", "6-12 chars"};

        // Five trade states, indices 0 to 4. Index 3, "Expired ", keeps a trailing space.
        // uniformNames below has two entries.
        tradeStatusNames = new String[]{"Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"};
        uniformNames = new String[]{"Yellow uniform", "Red uniform"};

        // Nine commands. Indices 0 to 2 defend the top, middle and bottom towers, index 3 focuses
        // defense, 4 to 6 attack the same towers in the same order, 7 focuses attack and 8 is the
        // buff. An attack command therefore sits at its defend index plus 4: 1 + 4 = 5 is "Attack
        // Middle Tower".
        crewTowerCommands = new String[]{"Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower", "Focus Defenses", "Attack Top Tower", "Attack Middle Tower", "Attack Bottom Tower", "Focus Attack", "Use Buff"};
        // Eight ready-made chat lines, indices 0 to 7.
        recruitMessages = new String[]{"Let's go to Nami Dungeon", "Let's go to Floors Dungeon", "Who wants to kill BOSS?",
            "1 slot for Mr.3 Dungeon", "Need to join a crew", "Join our crew", "Let me join your party.", "Who wants to trade?"};
        // The first five ranges each span 8 and shift down by 2 per entry, so 22 -> 30 is followed
        // by 20 -> 28. Index 5, "1 -> 5", spans 4, and index 6 holds a single space rather than an
        // empty string.
        rangeLabels = new String[]{"22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "};

        // Six descriptions. The first five are indented by two spaces and the last by four. The
        // last entry is built with + from string pieces and char literals written as Unicode
        // escapes. Because every + has a String on its left, each char is appended as a character;
        // two char literals added first would instead be summed as numbers.
        perkDescriptions = new String[]{
            "  - Reduce Enemy Evasion 5%",
            "  - Reduce Enemy Reflection 5%",
            "  - Reduce Enemy Critical, Pierce 5%",
            "  - Deny Death",
            "  - Increase above index to 60%",
            "    S" + '\u00E1' + "t th" + '\u01B0' + "" + '\u01A1' + "ng chu" + '\u1EA9' + "n 10%"
        };
        String[] perkLevels = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
        String[] perkLevelsAlt = {"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};

        // Six guides, each split into lines by \n. The first line names a place, the following
        // lines list what is there, and each guide ends by pointing to the tutorial.
        townGuides = new String[]{"Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details", "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details", "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details", "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details", "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details", "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"};


        // blockOptions, blockOptionsLong and notificationPrefixes each hold seven entries in
        // parallel, so index 2 is "Friend request", "Ignore Friend requests" and " sent friend
        // request ". notificationPrefixes has empty strings at 0 and 6, and its other entries
        // start with a space, so "X" + notificationPrefixes[2] reads "X sent friend request ".
        blockOptions = new String[]{"Block all", "Messages", "Friend request", "Party invites", "Trade request", "Challenge request", "Show again"};
        blockOptionsLong = new String[]{"Block all players", "Only PM friends", "Ignore Friend requests", "Ignore Party invites", "Ignore Trade requests", "Ignore Challenge requests", "Show pop ups"};
        notificationPrefixes = new String[]{"", " messaged you ", " sent friend request ", " sent party invite", " wants to trade", " challenged you ", ""};


        autoQuestNoBread = "Bạn đã hết bánh mì. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        autoQuestNeedSlots = "Túi đồ của bạn cần ít nhất 2 ô trống để hoàn thành nhiệm vụ. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        autoQuestNoRepeat = "Map này không có nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        autoQuestLabel = "Auto NV Lặp";
        activateAutoQuestPrompt = "Bạn có muốn kích hoạt chế độ auto nhận và trả nhiệm vụ lặp không?";
        agree = "Đồng ý";
        autoQuestOff = "Chế độ Auto nhiệm vụ lặp đã được tắt.";
        // autoQuestOn, autoSuperBossOn and autoFightStarted share the "- NAME: ON" form, while the
        // matching off messages are full sentences.
        autoQuestOn = "- AUTO NVL: ON";
        autoQuestMapChanged = "Bạn vừa thay đổi map. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        autoQuestNotQualified = "Bạn không đủ điều kiện thể nhận nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        autoQuestLevelTooLow = "Cấp độ của bạn không thể nhận nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        completed = "hoàn thành";
        notFound = "Không tìm thấy";
        onlyFor = "chỉ dành cho";
        findTarget = "Tìm mục tiêu";

        autoSuperBossPrompt = "Bạn có muốn kích hoạt chế độ Auto đánh super boss không?";
        autoSuperBossOff = "Chế độ Auto đánh super boss đã được tắt.";
        autoSuperBossLabel = "Auto Siêu Boss";
        autoSuperBossOn = "- AUTO SUPER BOSS: ON";
        superBossKilled = "Đã tiêu diệt Super Boss. Chế độ Auto đánh Super Boss đã được tắt.";
        superBossNotFound = "Không tìm thấy Super Boss. Chế độ Auto đánh Super Boss đã được tắt.";
        autoFightStarted = "- AUTO PK: ON";
        autoFightStopped = "Chế độ Auto PK đã được tắt.";
        superBossKicked = "Bạn vừa bị Super Boss kick về làng. Chế độ Auto đánh Super Boss đã được tắt.";
        openQuick = "Open quick";
        bagThreeSlots = "Túi đồ của bạn phải trống ít nhất 3 ô.";

        chooseGameSpeed = "Chọn Tốc Độ Game";
        chooseGameSpeedHint = "Lựa chọn tốc độ trò chơi";
        // percent holds a lone "%". Joined with +, 150 + percent gives "150%". Inside a
        // String.format pattern, a literal percent sign has to be written as "%%".
        percent = "%";
        selectedSpeed = "Đã lựa chọn tốc độ ";

        speedUp = "SPEED_UP";
        configSetRestart = "Cấu hình đã được thiết lập. Hãy khởi động lại trò chơi";
        // outOfUpgradeSuffix and notEnoughSuffix begin with a space, so an item name placed before
        // them stays separated.
        outOfUpgradeSuffix = " đã hết. Tự động nâng cấp trang phục đã dừng.";
        stop = "Stop";

        quickSuffix = " quick";

        failed = "thất bại";

        materialName = "Nguyên liệu";
        notEnoughSuffix = " của bạn không đủ. Tự động nâng cấp đã dừng.";
        luckyStar = "Ngôi sao may mắn";
        turtleShell = "Mai rùa";
        shield = "Khiên";
        // and has a space on both sides: "A" + and + "B" gives "A and B".
        and = " and ";

        // The upgrade screen's text after an item's name when the bag holds the most of it.
        textLimitSuffix = " reached the limit of 1000";

    }
}
