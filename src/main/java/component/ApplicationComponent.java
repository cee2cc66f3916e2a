package component;

import com.zalberia.xuance.XuanceApplication;

/**
 * The application component's injection of the application.
 */
public interface ApplicationComponent {
  void injectApplication(XuanceApplication xuanceApplication);
}
