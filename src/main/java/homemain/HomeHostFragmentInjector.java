/*
 * Writes a logger and three repositories into a HomeHostFragment, with one static setter per
 * field. Go by the parameter types, not the setter names: setAuthHelper stores the
 * ChatMessageRepository in chatRepository, and setLoginUseCase stores the RecommendationRepository
 * in userListRepository.
 */
package homemain;

import app.repository.AccountRepository;
import app.repository.ChatMessageRepository;
import app.repository.RecommendationRepository;
import com.zalberia.xuance.feature.home.main.HomeHostFragment;
import logging.Logger;

/**
 * Writes the @Inject fields of HomeHostFragment.
 */
public final class HomeHostFragmentInjector {
  public static void setLogger(HomeHostFragment instance, Logger appLogger) {
    instance.appLogger = appLogger;
  }

  public static void setAccountRepository(HomeHostFragment instance, AccountRepository userAccountRepository) {
    instance.userAccountRepository = userAccountRepository;
  }

  public static void setAuthHelper(HomeHostFragment instance, ChatMessageRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void setLoginUseCase(HomeHostFragment instance, RecommendationRepository userListRepository) {
    instance.userListRepository = userListRepository;
  }
}
