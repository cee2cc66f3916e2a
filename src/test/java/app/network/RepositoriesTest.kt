/*
 * Exercises the repositories and several APIs against the stub backend. It covers phone login,
 * chat messages, coin balance, feedback, gift payment, topics and daily fortune, following,
 * recommended users, ad banners and the local per-day record. Most tests log in fresh accounts
 * through the base class, which sets the session the interceptors read. Each test then calls a
 * repository or API and compares the result with the backend's own state.
 */
package app.network

import androidx.room.Room
import app.account.repository.AdRepositoryImpl
import app.account.repository.ChatRoomRepositoryImpl
import app.account.repository.ConstellationRepositoryImpl
import app.account.repository.UserAccountRepositoryImpl
import app.api.LoginApi
import app.account.repository.ChatLocalRecordRepositoryImpl
import app.account.repository.FortuneRepositoryImpl
import app.account.repository.RelationShipRepositoryImpl
import app.account.repository.UserListRepositoryImpl
import app.api.FeedbackApi
import app.api.FortuneApi
import app.api.FriendApi
import app.api.HomeApi
import app.api.MatchApi
import app.api.MessageApi
import app.api.RtcApi
import app.api.TopicApi
import app.model.LoadResult
import app.result.ApiResult
import com.zalberia.xuance.core.data.db.AppDataBase
import kotlinx.coroutines.runBlocking
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RepositoriesTest : StubBackendTest() {

    /**
     * Casts to Success and unwraps the data. A Failure throws ClassCastException, which fails the
     * test.
     */
    private fun <T : Any> ApiResult<T>.data(): T = (this as ApiResult.Success).data

    @Test
    fun accountLogsInByPhoneAndSmsCode() = runBlocking {
        val repo = UserAccountRepositoryImpl(api<LoginApi>(), StubBackendTest.Session, LogManager)
        repo.sendSmsCode("13800000001").getOrThrow()
        val user = repo.loginWithPhone("13800000001", backend.smsCode("13800000001")!!).getOrThrow()
        // The returned token must equal the one the backend stored for that phone.
        assertEquals(user.token, backend.accountByPhone("13800000001")!!.token)
        assertEquals(user.uid, repo.getCurrentUser()?.uid)
    }

    @Test
    fun chatMessageIsSentAndListedAsTheCallersOwn() = runBlocking {
        // Each login replaces the session user, so after the second login the caller is me.
        val other = login("13800000002")
        val me = login("13800000003")
        api<MessageApi>().sendNormalTxt(fromUid = me.uid!!, toUid = other.uid!!, content = "你好").execute().data()
        // Lists messages keyed by the other user's uid while logged in as me, so the text just
        // sent must appear there.
        val page = api<MessageApi>().getGroupMessageList(other.uid!!, 10, "").execute().data().data
        assertEquals(listOf("你好"), page.data!!.map { it.msgBodyText })
    }

    @Test
    fun chatRoomCoinsAreTheCallersBalance() = runBlocking {
        login("13800000004")
        val repo = ChatRoomRepositoryImpl(api<FeedbackApi>(), api<RtcApi>(), LogManager)
        // A freshly logged-in account holds 100000 coins in the stub; the gift test's arithmetic
        // starts from the same figure.
        assertEquals(100000L, repo.getCurrentCoins().getOrThrow().money)
    }

    @Test
    fun settingFeedbackIsStored() = runBlocking {
        login("13800000005")
        api<FeedbackApi>().feedback(picUrls = "", videoUrls = "", shortType = "1", contact = "好用").execute().data()
        // single() also checks that exactly one feedback entry was stored.
        assertEquals("好用", backend.feedbackList().single()["content"])
    }

    @Test
    fun giftIsSentAndPaidFromTheBalance() = runBlocking {
        val to = login("13800000006")
        val from = login("13800000007")
        val rose = api<RtcApi>().getGifts(10, "yes").execute().data().data.first { it.name == "玫瑰" }
        api<RtcApi>().sendGift(from.uid!!, to.uid!!, rose.giftId!!, 3).execute().data()
        // Starting from 100000, three roses leave 97000, so by this arithmetic each rose costs
        // 1000.
        assertEquals(97000L, backend.account(from.uid!!)!!.money)
    }

    @Test
    fun constellationTopicsAndFortuneOfTheDay() = runBlocking {
        val user = login("13800000008")
        assertEquals(5, ConstellationRepositoryImpl(api<TopicApi>(), LogManager).fetchTruthList().getOrThrow().size)
        // The fortune call reads birth date and place from the session user, so the logged-in user
        // is copied with them set.
        StubBackendTest.Session.user = user.copy(birthdaySolar = "1990-01-01 08:00", birthLatitude = "39.9", birthLongitude = "116.4")
        val fortune = FortuneRepositoryImpl(api<FortuneApi>(), StubBackendTest.Session).refreshFeed().getOrThrow()
        // The star luck score is bounded but not fixed, so only its range is checked.
        assertTrue(fortune.starLuck!! in 60..100)
    }

    @Test
    fun relationshipFollowShowsOnTheProfile() = runBlocking {
        val target = login("13800000009")
        val me = login("13800000010")
        val repo = RelationShipRepositoryImpl(api<FriendApi>(), LogManager)
        repo.follow(target.uid!!).getOrThrow()
        // Following target as me gives target exactly one fan.
        assertEquals(1, repo.fetchUserCard(target.uid!!, me.uid!!).getOrThrow().fansCount)
    }

    @Test
    fun userListRecommendsOtherUsersThroughTheEncryptedBody() = runBlocking {
        val me = login("13800000011")
        val result = UserListRepositoryImpl(api<MatchApi>(), StubBackendTest.Session, LogManager).fetchRecommendedUsers(null)
        val users = (result as LoadResult.Success).list
        // The list must be non-empty and must not contain the caller.
        assertTrue(users.isNotEmpty() && users.none { it.userId == me.uid })
    }

    @Test
    fun adBannersOfTheHomeTab() = runBlocking {
        val banners = AdRepositoryImpl(api<HomeApi>()).fetchConversations("banner").getOrThrow()
        assertEquals(2, banners.size)
        // Banner picture URLs must point at the stub's own base URL.
        assertTrue(banners[0].picUrl!!.startsWith(backend.baseUrl))
    }

    @Test
    fun localRecordShowsTheUserCardOncePerDay() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
        val repo = ChatLocalRecordRepositoryImpl(db.getUserTimeRecordDao())
        // The first check for the pair (1, 2) is true. After isFollowedBy records that pair it
        // turns false, while the other pair (1, 3) stays true.
        assertTrue(repo.isFollowing("1", "2"))
        repo.isFollowedBy("1", "2")
        assertFalse(repo.isFollowing("1", "2"))
        assertTrue(repo.isFollowing("1", "3"))
        db.close()
    }
}
